// Stand-in for Forge's IEventBus: hands on to net.neoforged's bus, which dispatches the events.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;

public interface IEventBus {
    net.neoforged.bus.api.IEventBus bus();

    static IEventBus create() {
        net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
        return () -> bus;
    }

    default <T extends Event> void addListener(Consumer<T> listener) { bus().addListener(listener); }

    default <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { bus().addListener(type, listener); }

    default <T extends Event> T post(T event) { return bus().post(event); }

    @SuppressWarnings("unchecked")
    default void register(Class<?> holder) {
        for (Method m : holder.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            // Takes the first parameter as the event type without checking for exactly one
            // parameter, unlike Forge, which rejects such methods.
            addListener((Class<Event>) m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
