package com.xuexiang.xpage.base;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for XPage's page fragment (not served here): openPage shows another page in an
 * XPageActivity above the current one, so this page resumes when that one closes; onKeyDown lets
 * a page take a key before its activity.
 */
public class XPageFragment extends Fragment {

    public void openPage(Class<? extends XPageFragment> page) {
        startActivity(new Intent(getContext(), XPageActivity.class).putExtra(XPageActivity.KEY_PAGE, page.getName()));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
