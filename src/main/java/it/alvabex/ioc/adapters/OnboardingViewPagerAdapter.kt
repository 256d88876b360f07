/*
 * Feeds a ViewPager2 with three onboarding pages. Each page is an OnboardingFragment built from a
 * title string, a description string, a raw Lottie animation resource and a hex color. The context
 * passed in resolves the strings. The pager reads getItemCount for the total and then calls
 * createFragment for each position.
 */
package it.alvabex.ioc.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import it.alvabex.ioc.R
import it.alvabex.ioc.fragments.OnboardingFragment

class OnboardingViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val context: Context,
) : FragmentStateAdapter(fragmentActivity) {
    /**
     * This must match the pages that createFragment tells apart; positions 0 and 1 are explicit
     * and every other position gets the third page, so raising this count alone would repeat page
     * three.
     */
    private val pageCount = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                OnboardingFragment.newInstance(
                    context.resources.getString(R.string.title_onboarding_1),
                    context.resources.getString(R.string.description_onboarding_1),
                    R.raw.lottie_messaging,
                    "#4CAF50"
                )
            }
            1 -> {
                OnboardingFragment.newInstance(
                    context.resources.getString(R.string.title_onboarding_2),
                    context.resources.getString(R.string.description_onboarding_2),
                    R.raw.lottie_discount_bag,
                    "#d43545"
                )
            }
            else -> {
                // Position 2 lands here, as would any higher position.
                OnboardingFragment.newInstance(
                    context.resources.getString(R.string.title_onboarding_3),
                    context.resources.getString(R.string.description_onboarding_3),
                    R.raw.lottie_online_shopping,
                    "#2173f3"
                )
            }
        }
    }

    override fun getItemCount(): Int = pageCount
}
