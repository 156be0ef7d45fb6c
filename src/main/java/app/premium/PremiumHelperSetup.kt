/*
 * Builds the PremiumHelper configuration in one pass. It fills a builder's config map with the
 * offer name, layouts, rate dialog settings, ad unit ids, interstitial intervals and legal page
 * URLs. It then validates that map and throws on the first missing or inconsistent value. The
 * configuration object is created only after every check passes, and the singleton helper is then
 * constructed and initialized under a lock. The two show methods read that singleton through
 * PremiumHelper.getInstance.
 */
package app.premium

import android.app.Activity

import com.fentetra.qibladirection.salahtimes.CompassDirectionActivity
import com.fentetra.qibladirection.salahtimes.HomeActivity
import com.fentetra.qibladirection.salahtimes.MyApplication
import com.fentetra.qibladirection.salahtimes.R
import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker
import com.zipoapps.premiumhelper.ui.rate.RateDialog
import com.zipoapps.premiumhelper.util.PremiumUtils

import actions.PremiumDialogAction
import callbacks.PremiumDialogCallback

import config.ConfigKeys
import rating.RatingDialogStyle
import rating.SupportContacts

object PremiumHelperSetup {

    /**
     * Each call rebuilds and revalidates the configuration, even when a helper instance already
     * exists and the new configuration is then discarded.
     */
    fun configure(myApplication: MyApplication) {
        val builder = PremiumHelperConfiguration.Builder(0)
        builder.mainActivityClass = HomeActivity::class.java
        val mainOfferName = myApplication.getString(R.string.main_offer_name)
        // The main SKU name comes from a string resource; if that resource is empty, the MAIN_SKU
        // check further down throws.
        builder.configMap[ConfigKeys.MAIN_SKU.key] = mainOfferName
        // Each layout array holds one layout. An empty array would fail the layout checks below
        // unless skipLayoutValidation is set.
        builder.startLikeProLayouts = intArrayOf(R.layout.view_start_like_pro)
        builder.relaunchPremiumLayouts = intArrayOf(R.layout.view_relaunch_premium)
        builder.relaunchOneTimeLayouts = intArrayOf(R.layout.view_relaunch_one_time)

        // Rate dialog
        val rateDialogType = ConfigKeys.RateDialogType.STARS
        val rateDialogMode = RateDialog.Mode.VALIDATE_INTENT
        var supportContacts: SupportContacts? = null
        val rateDialogStyle = RatingDialogStyle(R.color.blackDark, null, null, null)
        val supportEmail = myApplication.getString(R.string.support_email)
        val supportEmailFallback = myApplication.getString(R.string.support_email_fallback)
        // With STARS the type is not THUMBSUP, so both support addresses must be non-blank. A
        // blank one makes check throw IllegalStateException rather than the
        // IllegalArgumentException used by the later checks.
        if (rateDialogType != ConfigKeys.RateDialogType.THUMBSUP) {
            check(supportEmail.isNotBlank() && supportEmailFallback.isNotBlank()) { "Support emails are mandatory when rate type is : ${rateDialogType.name}" }
            supportContacts = SupportContacts(supportEmail, supportEmailFallback)
        }
        val configMap = builder.configMap
        configMap[ConfigKeys.RATE_DIALOG_TYPE.key] = rateDialogType.name
        builder.rateDialogStyle = rateDialogStyle
        configMap[ConfigKeys.RATE_DIALOG_MODE.key] = rateDialogMode.name
        // supportContacts is non-null only when the branch above ran, so for THUMBSUP no support
        // email params are written.
        if (supportContacts != null) {
            builder.setParam(ConfigKeys.SUPPORT_EMAIL, supportContacts.email)
            builder.setParam(ConfigKeys.SUPPORT_EMAIL_FALLBACK, supportContacts.fallbackEmail)
        }
        // Values written straight into configMap are text, so numbers and booleans go through
        // toString, and enums are stored by name.
        configMap[ConfigKeys.RATE_SESSION_START.key] = 1.toString()

        // Ads
        val adManagerConfiguration = AdManagerConfiguration.Builder()
            .bannerAd(myApplication.getString(R.string.banner_ad))
            .interstitialAd(myApplication.getString(R.string.interstitial_ad))
            .rewardedAd(myApplication.getString(R.string.rewarded_ad))
            .nativeAd(myApplication.getString(R.string.native_ad))
            .exitBannerAd(myApplication.getString(R.string.exit_banner_ad))
            .exitNativeAd(myApplication.getString(R.string.exit_native_ad))
            .build()
        // A null banner id becomes an empty string, which the ads check below treats as missing.
        // The interstitial id is stored without a fallback.
        configMap[ConfigKeys.BANNER_AD_UNIT.key] = adManagerConfiguration.banner ?: ""
        configMap[ConfigKeys.INTERSTITIAL_AD_UNIT.key] = adManagerConfiguration.interstitial
        configMap[ConfigKeys.NATIVE_AD_UNIT.key] = adManagerConfiguration.native ?: ""
        configMap[ConfigKeys.REWARDED_AD_UNIT.key] = adManagerConfiguration.rewarded ?: ""
        configMap[ConfigKeys.EXIT_BANNER_AD_UNIT.key] = adManagerConfiguration.exit_banner ?: ""
        configMap[ConfigKeys.EXIT_NATIVE_AD_UNIT.key] = adManagerConfiguration.exit_native ?: ""
        // Test device ids go into extras rather than configMap, and only when the ad configuration
        // provides them.
        val testAdvertisingIds = adManagerConfiguration.testAdvertisingIds
        if (testAdvertisingIds != null) {
            builder.extras.putStringArray("test_advertising_ids", testAdvertisingIds.toTypedArray())
        }
        builder.setParam(ConfigKeys.TEST_ADS, true)
        configMap[ConfigKeys.AGE_RESTRICTED_USER.key] = false.toString()

        // Interstitial intervals
        val intervalType = ConfigKeys.IntervalType.SESSION
        // Both intervals are passed as Long values, each paired with the same SESSION interval
        // type.
        builder.setParam(ConfigKeys.FIRST_INTERSTITIAL_INTERVAL, 60L)
        builder.setParam(ConfigKeys.FIRST_INTERSTITIAL_INTERVAL_TYPE, intervalType)
        builder.setParam(ConfigKeys.SECOND_INTERSTITIAL_INTERVAL, 120L)
        builder.setParam(ConfigKeys.SECOND_INTERSTITIAL_INTERVAL_TYPE, intervalType)

        builder.configMap[ConfigKeys.TERMS_URL.key] = myApplication.getString(R.string.url_terms_conditions)
        builder.configMap[ConfigKeys.PRIVACY_URL.key] = myApplication.getString(R.string.url_privacy_policy)

        // Validate the collected settings before creating the configuration
        if (builder.mainActivityClass == null) {
            throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        }
        // When skipLayoutValidation is true, the three layout checks and the one-time layout check
        // below are all bypassed.
        val skipLayoutValidation = builder.skipLayoutValidation
        if (!skipLayoutValidation && builder.startLikeProLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!skipLayoutValidation && builder.relaunchPremiumLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!skipLayoutValidation && builder.relaunchOneTimeLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        val params = builder.configMap
        if (params[ConfigKeys.MAIN_SKU.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        // A present one-time offer key must be non-empty, and so must a present strikethrough key;
        // absent keys pass this check.
        if (params[ConfigKeys.ONETIME_OFFER.key]?.isEmpty() == true ||
            params[ConfigKeys.ONETIME_OFFER_STRIKETHROUGH.key]?.isEmpty() == true) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        // A non-empty one-time offer needs a strikethrough SKU: for example, an offer name with
        // the strikethrough key absent throws here.
        val oneTimeOffer = params[ConfigKeys.ONETIME_OFFER.key]
        if (oneTimeOffer != null && oneTimeOffer.isNotEmpty() &&
            params[ConfigKeys.ONETIME_OFFER_STRIKETHROUGH.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
        }
        if (!skipLayoutValidation && params[ConfigKeys.ONETIME_OFFER.key] != null && builder.relaunchOneTimeLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        // Ads fail validation only when both banner and interstitial are null or empty. A missing
        // banner with a set interstitial passes.
        if (params[ConfigKeys.BANNER_AD_UNIT.key].isNullOrEmpty() &&
            params[ConfigKeys.INTERSTITIAL_AD_UNIT.key].isNullOrEmpty()) {
            throw IllegalArgumentException("Please provide ads configuration.")
        }
        if (params[ConfigKeys.TERMS_URL.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (params[ConfigKeys.PRIVACY_URL.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (params[ConfigKeys.RATE_DIALOG_TYPE.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // The MREC unit is required only when the ads provider entry equals APPLOVIN; any other
        // provider, or none, skips this check.
        if (params[ConfigKeys.ADS_PROVIDER.key] == "APPLOVIN" &&
            params[ConfigKeys.APPLOVIN_MREC_AD_UNIT.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
        }

        // This is reached only after every check passes, so the non-null assertion on
        // mainActivityClass cannot fail here.
        val configuration = PremiumHelperConfiguration(
            builder.mainActivityClass!!,
            null,
            null,
            builder.themeResId,
            builder.startLikeProLayouts,
            null,
            null,
            builder.relaunchPremiumLayouts,
            builder.relaunchOneTimeLayouts,
            false,
            false,
            builder.skipLayoutValidation,
            builder.rateDialogStyle,
            builder.extras,
            builder.configMap
        )

        // Create the helper only once
        if (PremiumHelper.instance == null) {
            // The inner null check stops two threads that both passed the outer check from each
            // creating a helper.
            synchronized(PremiumHelper.Companion) {
                if (PremiumHelper.instance == null) {
                    // The startup timestamp is recorded just before construction; when startupData
                    // is null, the call is skipped.
                    StartupPerformanceTracker.getInstance().startupData?.setPhStartTimestamp(System.currentTimeMillis())
                    val premiumHelper = PremiumHelper(myApplication, configuration)
                    // The instance is assigned before initialize runs, so any configure call from
                    // this point on skips creation.
                    PremiumHelper.instance = premiumHelper
                    PremiumHelper.initialize(premiumHelper)
                }
            }
        }
    }

    fun showCompassPremiumDialog(activity: CompassDirectionActivity) {
        val premiumHelper = PremiumHelper.getInstance()
        // The rate flag is set on the shared dialog state before showing.
        // showActivityPremiumDialog leaves that flag unchanged.
        premiumHelper.dialogState.shouldShowRate = true
        PremiumUtils.show(activity, PremiumDialogAction(premiumHelper, 8))
    }

    fun showActivityPremiumDialog(activity: Activity) {
        val premiumHelper = PremiumHelper.getInstance()
        PremiumUtils.show(activity, PremiumDialogCallback(premiumHelper, 7))
    }
}
