/*
 * A growable byte buffer that KaopuConfig copies its configuration resource into.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;

public class IPW
  extends ByteArrayOutputStream
{}
