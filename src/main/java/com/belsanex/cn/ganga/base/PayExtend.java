/*
 * Base of the channel's extended payment: subclasses create their order with createOrder.
 */
package com.belsanex.cn.ganga.base;

public abstract class PayExtend
  extends OrderCreator
  implements IPayExtend
{}
