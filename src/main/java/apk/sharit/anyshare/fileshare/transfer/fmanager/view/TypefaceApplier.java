package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a font from the assets on every TextView of a view tree.
 */
public class TypefaceApplier {
	private final Typeface typeface;

	public TypefaceApplier(Context context, String asset) {
		typeface = Typeface.createFromAsset(context.getAssets(), asset);
	}

	public TypefaceApplier applyTo(View root) {
		new ViewTreeWalker(root).forEachView(new ViewAction<View>() {
			@Override
			public void apply(View view) {
				if (view instanceof TextView)
					((TextView) view).setTypeface(typeface);
			}
		});
		return this;
	}
}
