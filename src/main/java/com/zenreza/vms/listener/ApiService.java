package com.zenreza.vms.listener;

import com.zenreza.vms.model.ApiResponse;

import r.d_2;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Document checks, posted form-encoded to paths relative to ApiClient's base URL. Every reply is
 * read as an ApiResponse.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("fetch_aadhaar_xml.php")
    d_2<ApiResponse> fetchAadhaarXml(@Field("otp") String otp, @Field("captcha_token") String captchaToken);

    @FormUrlEncoded
    @POST("verify_gstin.php")
    d_2<ApiResponse> verifyGstin(@Field("gstin") String gstin);

    @FormUrlEncoded
    @POST("verify_pan.php")
    d_2<ApiResponse> verifyPan(@Field("pan") String pan);

    @FormUrlEncoded
    @POST("verify_voter_id.php")
    d_2<ApiResponse> verifyVoterId(@Field("voter_id") String voterId);

    // No fields, so not form-encoded: Retrofit refuses a form-encoded method without any @Field.
    @POST("fetch_aadhaar_captcha.php")
    d_2<ApiResponse> fetchAadhaarCaptcha();

    @FormUrlEncoded
    @POST("submit_aadhaar_otp.php")
    d_2<ApiResponse> submitAadhaarOtp(@Field("captcha_code") String captchaCode, @Field("aadhaar_number") String aadhaarNumber, @Field("captcha_token") String captchaToken);
}
