/*
 * Abstract Runnable base that declares nothing beyond the Runnable contract.
 */
package com.ironsource.adqualitysdk.sdk.support;

abstract class BaseTask implements Runnable {
}
