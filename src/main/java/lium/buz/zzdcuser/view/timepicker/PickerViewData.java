package lium.buz.zzdcuser.view.timepicker;

/**
 * One text entry of a picker column.
 */
public class PickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    public String getPickerViewText() {
        return content;
    }
}
