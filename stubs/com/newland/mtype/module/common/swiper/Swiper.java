// Stand-in for the Newland ME-series reader SDK's Swiper.
package com.newland.mtype.module.common.swiper;

public interface Swiper {
	SwipResult readPlainResult(SwiperReadModel[] tracks);
}
