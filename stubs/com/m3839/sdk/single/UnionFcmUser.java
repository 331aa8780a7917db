// Stand-in for the anti-addiction service SDK's user: the user whose check passed.
package com.m3839.sdk.single;

public class UnionFcmUser {
}
