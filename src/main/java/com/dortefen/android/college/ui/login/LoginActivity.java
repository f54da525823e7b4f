package com.dortefen.android.college.ui.login;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dortefen.android.college.R;
import com.dortefen.android.college.ui.login.login.LoginFragment;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.support.mvp.MvpActivity;
import com.dortefen.mobile.base.app.support.mvp.MvpFragment;

/**
 * Native phone login: shows the phone screen, then the SMS-code screen that the phone screen adds.
 * The code screen ends it with RESULT_OK once the login succeeded.
 */
@Route(path = "meishi://login")
public class LoginActivity extends MvpActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.login_fragment_container;
    }

    @Override
    protected void initActivityViews() {
        // After a recreate (a rotation) the fragment manager has already restored the screens.
        if (getSupportFragmentManager().findFragmentById(getFragmentContentId()) != null) {
            return;
        }
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setOnFragmentDispatcher(this);
        addFragment(null, loginFragment);
    }

    @Override
    public void onAddFragment(MvpFragment currentFragment, MvpFragment addFragment) {
        addFragment.setOnFragmentDispatcher(this);
        addFragment(currentFragment, addFragment);
    }

    /**
     * Restored screens are joined to this one again, as added ones are.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MvpFragment) {
            ((MvpFragment) fragment).setOnFragmentDispatcher(this);
        }
    }
}
