// Stand-in for the Five ad SDK's FiveAdInterface: not the real SDK, the ad passed to every listener call.
package com.elvovia.ad;

public interface FiveAdInterface {
}
