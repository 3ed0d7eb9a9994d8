/*
 * The two switches are found in initView, and init reads their saved state and attaches listeners,
 * so init relies on initView having run first. Each change is passed to SoundManager, and the
 * close view dismisses the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.manager.SoundManager;

/**
 * The music and sound-effect switches. Each change goes through SoundManager, which keeps it.
 */
public class SettingDialog extends CommonDialog implements CompoundButton.OnCheckedChangeListener {
    private CompoundButton mSwitchSound;
    private CompoundButton mSwitchEffect;

    @Override
    protected int getLayout() {
        return R.layout.dialog_setting;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mSwitchSound = view.findViewById(R.id.switch_sound);
        mSwitchEffect = view.findViewById(R.id.switch_effect);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Both switches default to on when nothing has been stored under the key.
        mSwitchSound.setChecked(PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND, true));
        mSwitchEffect.setChecked(PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND_EFFECT, true));
        // Listeners are attached only after setChecked, so restoring the saved values does not
        // fire onCheckedChanged, which would call SoundManager and play a click.
        mSwitchSound.setOnCheckedChangeListener(this);
        mSwitchEffect.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundManager soundManager = SoundManager.getSoundManager(getContext());
        if (buttonView == mSwitchSound) {
            soundManager.switchBGM(isChecked);
        } else {
            soundManager.switchShort(isChecked);
        }
        soundManager.playClickSound();
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss does not throw if the click arrives after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }
}
