/*
 * Holds nothing; posting an instance is itself the whole message.
 */
package lium.buz.zzdcuser.event;

public class PayFailEvent {
}
