// Stand-in for the UGC kit's picker views: lists the device's media files of one kind and hands on the chosen paths.
package com.tencent.qcloud.ugckit.basic;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class PickerLayout extends LinearLayout {
    private final ListView mListView;
    private final List<String> mPaths = new ArrayList<>();
    private OnPickerListener mListener;

    protected PickerLayout(Context context, AttributeSet attrs, boolean multiple, String[] suffixes, String[] folders, String emptyText) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String folder : folders) {
            collect(Environment.getExternalStoragePublicDirectory(folder), suffixes);
        }
        List<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }
        mListView = new ListView(context);
        mListView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(context, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        TextView empty = new TextView(context);
        empty.setText(emptyText);
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView.setEmptyView(empty);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        Button next = new Button(context);
        next.setText("下一步");
        next.setOnClickListener(v -> pick());
        addView(next, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void collect(File dir, String[] suffixes) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, suffixes);
                continue;
            }
            for (String suffix : suffixes) {
                if (f.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
                    mPaths.add(f.getAbsolutePath());
                    break;
                }
            }
        }
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    /** Hands the checked files to the listener, or asks for a choice when none is checked. */
    public void pick() {
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked != null && checked.get(i)) picked.add(mPaths.get(i));
        }
        if (picked.isEmpty()) {
            Toast.makeText(getContext(), "请先选择", Toast.LENGTH_SHORT).show();
        } else if (mListener != null) {
            mListener.onPickedList(picked);
        }
    }

    public interface OnPickerListener {
        /**
         * Hands on plain file paths, whereas UGCKit's picker listener receives TCVideoFileInfo
         * objects.
         */
        void onPickedList(ArrayList<String> paths);
    }
}
