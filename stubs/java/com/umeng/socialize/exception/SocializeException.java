// Stand-in for Umeng's sign-in and share error; the stand-in's flows do not fail, so it is never raised.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
