// Stands for Play services' Scope, an OAuth scope (plain stand-in: no sign-in).
package com.google.android.gms.common.api;

public final class Scope {
}
