/*
 * Immutable set of ad unit ids, support addresses, policy links and flags, assembled through the
 * nested Builder. Callers create a Builder with the debug flag, chain setters that each store one
 * value and return the same Builder, then call build. build rejects a missing interstitial,
 * banner, native or rewarded id and copies every current value into a new PhConfiguration. The
 * outer class exposes only getters, so values cannot change after build.
 */
package com.o16i.languagereadingbooks.library.models;

public class PhConfiguration {
    /**
     * When created through build, interstitialUnitId, bannerUnitId, nativeUnitId and
     * rewardedUnitId are non-null; the other String fields may be null.
     */
    private final boolean isDebug;
    private final String bannerMRecUnitId;
    private final String bannerUnitId;
    private final String exitBannerUnitId;
    private final String exitNativeUnitId;
    private final String interstitialUnitId;
    private final String mainOffer;
    private final String nativeUnitId;
    private final String privacyPolicyUrl;
    private final String rewardedUnitId;
    private final String supportEmail;
    private final String termsUrl;
    private final boolean useTestAds;
    private final String vipSupportEmail;

    /**
     * Positional order differs from field order, with isDebug first and bannerUnitId before
     * bannerMRecUnitId; calling this directly skips the null checks in build.
     */
    public PhConfiguration(boolean isDebug, String bannerUnitId, String bannerMRecUnitId, String interstitialUnitId, String nativeUnitId, String rewardedUnitId, String exitBannerUnitId, String exitNativeUnitId, boolean useTestAds, String mainOffer, String supportEmail, String vipSupportEmail, String privacyPolicyUrl, String termsUrl) {
        this.isDebug = isDebug;
        this.bannerUnitId = bannerUnitId;
        this.bannerMRecUnitId = bannerMRecUnitId;
        this.interstitialUnitId = interstitialUnitId;
        this.nativeUnitId = nativeUnitId;
        this.rewardedUnitId = rewardedUnitId;
        this.exitBannerUnitId = exitBannerUnitId;
        this.exitNativeUnitId = exitNativeUnitId;
        this.useTestAds = useTestAds;
        this.mainOffer = mainOffer;
        this.supportEmail = supportEmail;
        this.vipSupportEmail = vipSupportEmail;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.termsUrl = termsUrl;
    }

    public String getBannerMRecUnitId() {
        return this.bannerMRecUnitId;
    }

    public String getBannerUnitId() {
        return this.bannerUnitId;
    }

    public String getExitBannerUnitId() {
        return this.exitBannerUnitId;
    }

    public String getExitNativeUnitId() {
        return this.exitNativeUnitId;
    }

    public String getInterstitialUnitId() {
        return this.interstitialUnitId;
    }

    public String getMainOffer() {
        return this.mainOffer;
    }

    public String getNativeUnitId() {
        return this.nativeUnitId;
    }

    public String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    public String getRewardedUnitId() {
        return this.rewardedUnitId;
    }

    public String getSupportEmail() {
        return this.supportEmail;
    }

    public String getTermsUrl() {
        return this.termsUrl;
    }

    public String getVipSupportEmail() {
        return this.vipSupportEmail;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    /**
     * Returns the useTestAds flag, which is false unless setIsUsingTestAds(true) was called on the
     * Builder.
     */
    public boolean isUsingTestAds() {
        return this.useTestAds;
    }

    /**
     * Stores values as they are set and checks nothing until build; build may be called more than
     * once, and each call makes a new PhConfiguration from the values current at that moment.
     */
    public static class Builder {
        private String bannerMRecUnitId;
        private String bannerUnitId;
        private String exitBannerUnitId;
        private String exitNativeUnitId;
        private String interstitialUnitId;
        private String mainOffer;
        private String nativeUnitId;
        private String privacyPolicyUrl;
        private String rewardedUnitId;
        private String supportEmail;
        private String termsUrl;
        /**
         * Defaults to false when setIsUsingTestAds is never called.
         */
        private boolean useTestAds;
        private String vipSupportEmail;
        private boolean isDebug;

        /**
         * isDebug can only be set here, because the Builder has no setter for it.
         */
        public Builder(boolean isDebug) {
            this.isDebug = isDebug;
        }

        /**
         * Checks run in a fixed order and stop at the first failure: with both the interstitial
         * and banner ids missing, the message names the interstitial id. Only null fails; an empty
         * string passes.
         */
        public PhConfiguration build() {
            if (this.interstitialUnitId == null)
                throw new IllegalStateException("Interstitial unit Id is mandatory");
            if (this.bannerUnitId == null)
                throw new IllegalStateException("Banner unit Id is mandatory");
            if (this.nativeUnitId == null)
                throw new IllegalStateException("Native unit Id is mandatory");
            if (this.rewardedUnitId == null)
                throw new IllegalStateException("Rewarded unit Id is mandatory");
            // Arguments follow the constructor's order, not the field order, so adding a field
            // means updating both lists in step.
            return new PhConfiguration(this.isDebug, this.bannerUnitId, this.bannerMRecUnitId, this.interstitialUnitId, this.nativeUnitId, this.rewardedUnitId, this.exitBannerUnitId, this.exitNativeUnitId, this.useTestAds, this.mainOffer, this.supportEmail, this.vipSupportEmail, this.privacyPolicyUrl, this.termsUrl);
        }

        /**
         * Each setter overwrites the earlier value, so after setBannerAdUnitId("a") then
         * setBannerAdUnitId("b") build sees "b"; passing null here makes build throw, since the
         * banner id is mandatory.
         */
        public PhConfiguration.Builder setBannerAdUnitId(String bannerUnitId) {
            this.bannerUnitId = bannerUnitId;
            return this;
        }

        public PhConfiguration.Builder setBannerMRecAdUnitId(String bannerMRecUnitId) {
            this.bannerMRecUnitId = bannerMRecUnitId;
            return this;
        }

        public PhConfiguration.Builder setExitBannerAdUnitId(String exitBannerUnitId) {
            this.exitBannerUnitId = exitBannerUnitId;
            return this;
        }

        public PhConfiguration.Builder setExitNativeAdUnitId(String exitNativeUnitId) {
            this.exitNativeUnitId = exitNativeUnitId;
            return this;
        }

        public PhConfiguration.Builder setInterstitialAdUnitId(String interstitialUnitId) {
            this.interstitialUnitId = interstitialUnitId;
            return this;
        }

        /**
         * Setters return this, so calls can be chained in any order before build.
         */
        public PhConfiguration.Builder setIsUsingTestAds(boolean useTestAds) {
            this.useTestAds = useTestAds;
            return this;
        }

        public PhConfiguration.Builder setMainOffer(String mainOffer) {
            this.mainOffer = mainOffer;
            return this;
        }

        public PhConfiguration.Builder setNativeAdUnitId(String nativeUnitId) {
            this.nativeUnitId = nativeUnitId;
            return this;
        }

        public PhConfiguration.Builder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public PhConfiguration.Builder setRewardedAdUnitId(String rewardedUnitId) {
            this.rewardedUnitId = rewardedUnitId;
            return this;
        }

        public PhConfiguration.Builder setSupportEmail(String supportEmail) {
            this.supportEmail = supportEmail;
            return this;
        }

        public PhConfiguration.Builder setTermsUrl(String termsUrl) {
            this.termsUrl = termsUrl;
            return this;
        }

        public PhConfiguration.Builder setVipSupportEmail(String vipSupportEmail) {
            this.vipSupportEmail = vipSupportEmail;
            return this;
        }
    }
}
