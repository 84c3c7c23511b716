/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.garlevo.spendfunlife.Wechat;

public class WXErrorInfo {
}
