/*
 * An ImageView whose height is forced to equal its measured width.
 */
package renmelix.videoaudioplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    private Context context;

    public SquareImageView(Context context) {
        super(context);
        this.context = context;
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // ImageView measures first, then the width is reused as the height. A width of 300 px
        // yields 300 by 300, whatever height the parent offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

    }
}
