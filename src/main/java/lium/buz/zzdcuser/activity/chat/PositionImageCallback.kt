/*
 * Bitmap callback that shows a downloaded image in the given ImageView and does nothing when the
 * response or its body is null.
 */
package lium.buz.zzdcuser.activity.chat

import android.graphics.Bitmap
import android.widget.ImageView
import com.lmlibrary.callbck.BitmapCallback
import com.lzy.okgo.model.Response

class PositionImageCallback(val positionImage: ImageView) : BitmapCallback() {
    override fun onSuccess(response: Response<Bitmap>?) {
        if(response!=null && response.body()!=null){
            positionImage.setImageBitmap(response.body())
        }
    }
}
