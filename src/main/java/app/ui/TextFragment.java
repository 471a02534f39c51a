package app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class TextFragment extends Fragment {
    public TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String content;

        // the host's activity, or null when detached
        FragmentActivity host = getActivity();
        textView = new TextView(host);
        textView.setGravity(Gravity.CENTER);
        content = getArguments().getString("content");
        textView.setText(content);
        return textView;
    }
}
