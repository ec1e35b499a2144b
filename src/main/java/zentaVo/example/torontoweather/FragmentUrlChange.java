/*
 * Shows a dialog with one text field and an open keyboard. When the keyboard's Done action fires,
 * it hands the typed text to the host activity through EditNameDialogListener and closes itself.
 * The host activity must implement that interface, because onEditorAction casts getActivity() to
 * it with no check.
 */
package zentaVo.example.torontoweather;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gmail.theocapps.homeweather.R;

public class FragmentUrlChange extends DialogFragment implements
        TextView.OnEditorActionListener {
    /**
     * Static, so it holds whichever view the most recent onCreateView inflated, shared by every
     * instance.
     */
    public static View simpleFragmentView = null;
    private EditText mEditText;

    public FragmentUrlChange() {
        // Empty constructor required for DialogFragment
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        simpleFragmentView = inflater.inflate(R.layout.fragment_url_change,
                container, false);
        mEditText = (EditText) simpleFragmentView
                .findViewById(R.id.txt_your_name);
        getDialog().setTitle("Set URL");
        // Requesting focus and showing keyboard
        mEditText.requestFocus();
        // Asks for the soft keyboard to be shown as soon as the dialog window appears, pairing
        // with the focus request above.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEditText.setOnEditorActionListener(this);
        return simpleFragmentView;
    }

    public interface EditNameDialogListener {
        void onFinishEditDialog(String inputText);
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            // Return input text back to activity through the implemented listener
            EditNameDialogListener listener = (EditNameDialogListener) getActivity();
            listener.onFinishEditDialog(mEditText.getText().toString());
            // Close the dialog
            dismiss();
            // True tells the editor the action was handled; any other action returns false so its
            // default handling still runs.
            return true;
        }
        return false;
    }

}
