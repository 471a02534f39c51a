package app.ui;

import a.l.d.m;
import a.l.d.p;
import a.l.d.z;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextFragment extends m {
    public TextView textView;

    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String content;

        // the host's activity, or null when detached
        z host = this.u;
        textView = new TextView(host == null ? null : (p) host.b);
        textView.setGravity(Gravity.CENTER);
        content = h_2.getString("content");
        textView.setText(content);
        return textView;
    }
}
