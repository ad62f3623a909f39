/*
 * Declares no fields or methods and adds only the Serializable marker.
 */
package com.online.decoration.bean.product;

import java.io.Serializable;

public class ProductCouponBean implements Serializable {
}
