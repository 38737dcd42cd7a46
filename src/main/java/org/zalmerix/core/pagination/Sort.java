package org.zalmerix.core.pagination;

import java.util.Arrays;
import java.util.List;

/**
 * Tri : les ordres dans leur séquence, le premier étant la clé principale.
 */
public class Sort {

	public enum Direction {
		ASC, DESC
	}

	/**
	 * Un ordre : une direction sur le nom d'une propriété.
	 */
	public static class Order {

		private final Direction direction;
		private final String property;

		public Order(Direction direction, String property) {
			this.direction = direction;
			this.property = property;
		}

		public Direction getDirection() {
			return direction;
		}

		public String getProperty() {
			return property;
		}
	}

	private final List<Order> orders;

	public Sort(Order... orders) {
		this.orders = Arrays.asList(orders);
	}

	public List<Order> getOrders() {
		return orders;
	}
}
