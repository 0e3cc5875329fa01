// Stand-in for FML's FMLClientSetupEvent (mod bus).
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends FMLCommonSetupEvent {
}
