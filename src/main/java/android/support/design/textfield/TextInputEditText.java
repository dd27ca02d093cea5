package android.support.design.textfield;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.fabbyhair.android.R;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;

/**
 * Edit text that reports the hint of its nearest enclosing TextInputLayout whenever that layout's
 * hint is enabled, instead of its own hint.
 */
public class TextInputEditText extends AppCompatEditText {

    public TextInputEditText(Context context) {
        this(context, null);
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public TextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On Meizu devices, give the view an empty hint while the enclosing layout provides one.
        TextInputLayout textInputLayout = a();
        // super.getHint() is checked because the overridden getHint would return the layout's
        // value. The manufacturer match is case-sensitive.
        if (textInputLayout != null
                && textInputLayout.isHintEnabled()
                && super.getHint() == null
                && Build.MANUFACTURER.equals("Meizu")) {
            setHint("");
        }
    }

    @Override
    public CharSequence getHint() {
        final TextInputLayout layout = a();
        // Can return null when there is no layout, its hint is disabled, and no hint of its own was set.
        if (layout != null && layout.isHintEnabled()) {
            // If our parent has a hint enabled, return its hint
            return layout.getHint();
        } else {
            return super.getHint();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);

        // A hint already set on outAttrs is never replaced, and nothing is filled in when no
        // connection was created.
        if (ic != null && outAttrs.hintText == null) {
            // If we don't have a hint, forward the parent layout's hint as our own.
            final TextInputLayout layout = a();
            if (layout != null) {
                outAttrs.hintText = layout.getHint();
            }
        }

        return ic;
    }

    /**
     * Returns the closest {@link TextInputLayout} ancestor of this view, or null if there is none.
     */
    private TextInputLayout a() {
        ViewParent parent = getParent();
        // Stops at the first parent that is not a View, such as the root or null when detached,
        // and then returns null.
        while (parent instanceof View) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
            parent = parent.getParent();
        }

        return null;
    }

}
