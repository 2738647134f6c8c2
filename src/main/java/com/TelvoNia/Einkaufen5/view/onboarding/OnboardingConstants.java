/*
 * Declares a final onboarding class that has no members.
 */
package com.TelvoNia.Einkaufen5.view.onboarding;

public final class OnboardingConstants {
}
