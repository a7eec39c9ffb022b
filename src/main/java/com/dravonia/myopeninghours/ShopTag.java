package com.dravonia.myopeninghours;

/**
 * A link between a shop and a tag, as stored in the shopsTags table.
 */
public class ShopTag {
	private final long shopId;
	private final long tagId;

	public ShopTag(final long shopId, final long tagId) {
		this.shopId = shopId;
		this.tagId = tagId;
	}

	public long getShopId() {
		return shopId;
	}

	public long getTagId() {
		return tagId;
	}
}
