/*
 * Base of the channel's charger: subclasses create their order with createOrder.
 */
package com.belsanex.cn.ganga.base;

public abstract class Charger
  extends OrderCreator
  implements ICharger
{}
