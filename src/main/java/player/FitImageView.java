/*
 * A player view whose cover image is stretched to fill its ImageView: the parent loader runs
 * first, then the scale type is changed to FIT_XY.
 */
package player;

import android.content.Context;
import android.widget.ImageView;

public class FitImageView extends VideoPlayerView {
    
    public FitImageView(Context context) {
        super(context);
    }
    
    @Override
    public void loadImage(String imageUrl, ImageView imageView) {
        super.loadImage(imageUrl, imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
