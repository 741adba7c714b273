/*
 * Stand-in for the configuration the AppLovin SDK reports once initialised
 * (com.applovin:applovin-sdk); nothing here reads it.
 */
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
