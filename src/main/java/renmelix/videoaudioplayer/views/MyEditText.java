/*
 * An EditText that shows a clear icon at its right edge and empties its text when a touch is
 * released over that icon. Each constructor calls setupClearButton. The icon field is already
 * loaded by then, because field initializers run right after the superclass constructor.
 */
package renmelix.videoaudioplayer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import renmelix.videoaudioplayer.R;

public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
		setupClearButton();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClearButton();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupClearButton();
	}

	private Drawable clearIcon = getResources().getDrawable(
			R.drawable.ic_close_small);

	void setupClearButton() {

		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		// Reads the current left, top and bottom drawables back and replaces only the right slot,
		// so drawables set from XML stay in place.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
				clearIcon, getCompoundDrawables()[3]);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (MyEditText.this.getCompoundDrawables()[2] != null) {
					// Hier kann x := event.getX() und y := event.getY() zur
					// Bestimmung ausgewertet werden, ob es tatsächlich
					// ein Touch auf dem Icon war.
					int action = event.getAction();
					if (action == MotionEvent.ACTION_UP) {
						float x = event.getX();
						// The icon area starts at width minus right padding minus icon width. With
						// width 400, padding 16 and icon 24 the limit is 360, so a release at x
						// 370 clears the text.
						if (x > MyEditText.this.getWidth()
								- MyEditText.this.getPaddingRight()
								- clearIcon.getIntrinsicWidth()) {
							setText("");
						}
					}
				}

				// Returning false passes the event on to the normal EditText handling, so focus
				// and cursor placement still work.
				return false;
			}
		});
	}
}
