/*
 * Shares through ShareSDK. Each of the four platform methods gets its platform by NAME and fills a
 * ShareParams with title, link, text and image URL. It then attaches the caller's listener and
 * calls share, so results reach paListener. The two WeChat methods share as a web page through
 * setUrl, while QQ and Weibo pass the link through setTitleUrl. share() configures an OnekeyShare
 * with fixed sample texts and links.
 */
package lium.buz.zzdcuser.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * description ：分享
 */

public class ShareUtils {

    /**
     * QQ分享
     */
    public static void shareQQ(String title, String theirUrl, String shareMessage, String picUrl, PlatformActionListener paListener) {
        Platform qqZone = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(theirUrl);
        sp.setText(shareMessage);
        sp.setImageUrl(picUrl);
        // The listener is attached before share so callbacks from this share reach it.
        qqZone.setPlatformActionListener(paListener);
        qqZone.share(sp);
    }

    /**
     * 微博分享
     */
    public static void shareWeibo(String title, String theirUrl, String shareMessage, String picUrl, PlatformActionListener paListener) {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(theirUrl);
        // Weibo gets the same link as both the title URL and the site URL.
        sp.setSiteUrl(theirUrl);
        sp.setText(shareMessage);
        sp.setImageUrl(picUrl);
        weibo.setPlatformActionListener(paListener);
        weibo.share(sp);
    }

    /**
     * Wechat微信
     */
    public static void shareWechat(String title, String url, String text, String imgUrl, PlatformActionListener paListener) {
        Platform weibo = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // With the web page share type, the link goes through setUrl here rather than setTitleUrl
        // as in shareQQ.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setImageUrl(imgUrl);
        sp.setUrl(url);
        sp.setText(text);
        sp.setSite("QQ空间标题");
        weibo.setPlatformActionListener(paListener);
        weibo.share(sp);
    }

    /**
     * WechatMoments朋友圈
     */
    public static void sharepyq(String title, String url, String text, String imgUrl, PlatformActionListener paListener) {
        // Same parameters as shareWechat, sent to the WechatMoments platform instead.
        Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setImageUrl(imgUrl);
        sp.setUrl(url);
        sp.setText(text);
        sp.setSite("QQ空间标题");
        weibo.setPlatformActionListener(paListener);
        weibo.share(sp);
    }


    /**
     * 自定义分享
     */
    public static void share() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setTitle("我是分享标题");
// text是分享文本
        oks.setText("我是分享文本，啦啦啦~http://demo.example/");
// 图片链接
        oks.setImageUrl("http://cdn.example/share.jpg");
// url链接
        oks.setUrl("http://sharesdk.cn");
// titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.baidu.com");
    }
}
