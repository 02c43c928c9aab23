package com.zalritix.videoplus.client.core.bean;

import java.util.HashMap;

/**
 * BIMS boot answer (IBIMSApi.getBims): a flat table of config keys and their values.
 */
public class BIMSBean extends HashMap<String, String> {
}
