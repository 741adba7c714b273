/*
 * Stand-in for the reward that the AppLovin SDK grants with a rewarded ad
 * (com.applovin:applovin-sdk); nothing here reads it.
 */
package com.applovin.mediation;

public final class MaxReward {
}
