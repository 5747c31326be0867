/*
 * A looping animation view for loading states. It loads its animation in the constructor, repeats
 * it forever at 1.3x speed, plays it while visible and cancels it otherwise.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.StringDecoder;

public class LottieLoadingView extends LottieAnimationView {
    public LottieLoadingView(Context context, AttributeSet attr) {
        super(context, attr);
        setAnimation(StringDecoder.decode(new byte[]{}, new byte[]{}));
        setRepeatCount(ValueAnimator.INFINITE);
        setSpeed(1.3f);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, cancels the loop; a change in
        // an ancestor's visibility also arrives here.
        if(visibility == VISIBLE){
            playAnimation();
        }else{
            cancelAnimation();
        }
    }
}
