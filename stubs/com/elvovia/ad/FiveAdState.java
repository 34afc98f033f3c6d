// Stand-in for the Five ad SDK's FiveAdState: not the real SDK, the states this stand-in sets.
package com.elvovia.ad;

public enum FiveAdState {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR
}
