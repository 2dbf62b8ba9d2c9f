package com.xuexiang.xpage.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for XPage's host activity (not served here): shows the page fragment named by the
 * intent's KEY_PAGE extra.
 */
public class XPageActivity extends AppCompatActivity {

    public static final String KEY_PAGE = "xpage_class_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                Fragment page = (Fragment) Class.forName(getIntent().getStringExtra(KEY_PAGE)).newInstance();
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
