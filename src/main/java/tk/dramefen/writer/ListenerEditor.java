/*
 * Indents each new line: when the single character just typed is a newline, its index is kept, and
 * after the change Res.editor.line_space is inserted right after it; the flag is cleared first so
 * that insert adds nothing more.
 */
package tk.dramefen.writer;

import android.text.Editable;
import android.text.TextWatcher;

public class ListenerEditor implements TextWatcher {
    private boolean newlineTyped = false;
    private int start = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 1 && s.charAt(start) == '\n') {
            newlineTyped = true;
            this.start = start;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (newlineTyped) {
            newlineTyped = false;
            s.insert(start + 1, Res.editor.line_space);
        }
    }
}
