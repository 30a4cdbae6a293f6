package cn.obvolor.datacenter.enterprisecenter.data;

/**
 * Product ids of the user centers; ALL searches every product.
 */
public class ProductId {
	public static final String ALL = "all";
}
