// Replacement for ActionBarEx's ActionBarCommon: a plain container view, so layouts can hold it.
package per.goweii.actionbarex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionBarCommon extends FrameLayout {

    /**
     * No action-bar attributes are read, so no title or icons appear, unlike ActionBarEx.
     */
    public ActionBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
