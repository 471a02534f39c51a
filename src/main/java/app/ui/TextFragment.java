/*
 * Shows the string passed under the "content" argument, centred, in a TextView built in code. The
 * fragment must be created with arguments set, as BottomTabActivity does, because getArguments is
 * read without a null check.
 */
package app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class TextFragment extends Fragment {
    public TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(getArguments().getString("content"));
        return textView;
    }
}
