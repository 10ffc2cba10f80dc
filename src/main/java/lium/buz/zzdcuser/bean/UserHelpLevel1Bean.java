/*
 * Top level of an expandable help list: holds a category name, keeps its UserHelpLevel2Bean
 * children through AbstractExpandableItem, and reports item type and level 0.
 */
package lium.buz.zzdcuser.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserHelpLevel1Bean extends AbstractExpandableItem<UserHelpLevel2Bean> implements MultiItemEntity {

    public String type_name;

    public UserHelpLevel1Bean(String level1) {
        this.type_name = level1;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
