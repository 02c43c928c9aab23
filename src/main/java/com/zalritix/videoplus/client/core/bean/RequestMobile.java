package com.zalritix.videoplus.client.core.bean;

/**
 * JSON body of the BIMS phone register request.
 */
public class RequestMobile {
}
