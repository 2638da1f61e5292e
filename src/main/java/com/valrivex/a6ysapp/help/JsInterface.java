/*
 * Empty class with no fields or methods.
 */
package com.valrivex.a6ysapp.help;

public class JsInterface {

}
