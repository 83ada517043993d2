/*
 * Reply of GetAppWebUrlLinks, holding six link strings. Each has a public field and a getter and
 * setter, so callers may read either. Gson matches JSON keys case-sensitively to the
 * @SerializedName values, not to the field names, so each annotation must match the server's key
 * letter for letter.
 */
package com.belvezo.vetrax2.api.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class GetAppWebUrlLinksRequest {
    @SerializedName("PrivacyPolicy")
    public String privacyPolicy;
    /**
     * The JSON key uses a lowercase "for", while the field uses "For". Only the annotation matters
     * for parsing.
     */
    @SerializedName("PrivacyPolicyforClinicalTrial")
    public String privacyPolicyForClinicalTrial;

    public String getSubscriptionAgreement() {
        return subscriptionAgreement;
    }

    public void setSubscriptionAgreement(String subscriptionAgreement) {
        this.subscriptionAgreement = subscriptionAgreement;
    }

    /**
     * This field is declared after its accessors; declaration order has no effect on Gson.
     */
    @SerializedName("SubscriptionAgreement")
    public String subscriptionAgreement;
    @SerializedName("SubscriptionAgreementforClinicalTrial")
    public String subscriptionAgreementForClinicalTrial;
    @SerializedName("TermsOfUse")
    public String termsOfUse;
    /**
     * The key is spelled TermsOfUseforClinicalTria, without a final "l". A server key spelled any
     * other way would leave this field null.
     */
    @SerializedName("TermsOfUseforClinicalTria")
    public String termsOfUseForClinicalTria;


    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }


    public String getTermsOfUse() {
        return termsOfUse;
    }

    public void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }
    /**
     * The getter name begins with a lowercase "s", and callers must use that exact spelling.
     */
    public String getsubscriptionAgreementForClinicalTrial() {
        return subscriptionAgreementForClinicalTrial;
    }

    public void setSubscriptionAgreementForClinicalTrial(String subscriptionAgreementForClinicalTrial) {
        this.subscriptionAgreementForClinicalTrial = subscriptionAgreementForClinicalTrial;
    }
    public String getPrivacyPolicyForClinicalTrial() {
        return privacyPolicyForClinicalTrial;
    }

    public void setPrivacyPolicyForClinicalTrial(String privacyPolicyForClinicalTrial) {
        this.privacyPolicyForClinicalTrial = privacyPolicyForClinicalTrial;
    }
    /**
     * The getter starts with a lowercase "t" after "get", and its setter below uses "for" instead
     * of "For". Callers must use each name as written.
     */
    public String gettermsOfUseForClinicalTria() {
        return termsOfUseForClinicalTria;
    }

    public void setTermsOfUseforClinicalTria(String termsOfUseForClinicalTria) {
        this.termsOfUseForClinicalTria = termsOfUseForClinicalTria;
    }
}
