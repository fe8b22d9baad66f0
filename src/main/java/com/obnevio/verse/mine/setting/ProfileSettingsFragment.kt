/*
 * Shows the profile settings screen, whose one wired control opens DarkModelActivity.
 * onViewCreated blanks the toolbar's built-in title so only the custom title TextView shows text,
 * then fills that view from title_profile_setting.
 */
package com.obnevio.verse.mine.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment

class ProfileSettingsFragment : VerseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_profile_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.mine_toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.mine_toolbar)
                .findViewById<TextView>(R.id.mine_toolbar_title).text = resources.getString(R
                        .string.title_profile_setting)

        // Each tap starts a new DarkModelActivity; the mode picked there is not read back by this
        // fragment.
        requireView().findViewById<TextView>(R.id.task_profile_dark).setOnClickListener {
            startActivity(Intent(mActivity, DarkModelActivity::class.java))
        }
    }
}
