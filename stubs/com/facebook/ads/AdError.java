// Stand-in for the Facebook Audience Network SDK, which no registry serves: it never fills an ad.
package com.facebook.ads;

public class AdError {
}
