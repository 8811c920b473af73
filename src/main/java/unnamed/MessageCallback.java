/*
 * Routes one reply back to MqttManager with the stored decrypt and showError flags. On failure it
 * errors the stream and notifies the ExceptionEvent service.
 */
package unnamed;

import io.reactivex.ObservableEmitter;

import com.daltanor.common.entity.MessageEntity;
import com.daltanor.common.event.ExceptionEvent;

/**
 * Reply of one MQTT request: parses the answer into the request's stream, or reports the error.
 */
public class MessageCallback {


    public final ObservableEmitter emitter;

    public final boolean decrypt;

    public final boolean showError;

    /**
     * Read only in onError, for the payload URI reported with the failure.
     */
    public final MessageEntity entity;
    public final MqttManager manager;

    public MessageCallback(MqttManager mqttManager, ObservableEmitter resultEmitter, boolean z, boolean z2, MessageEntity messageEntity) {
        emitter = resultEmitter;
        decrypt = z;
        showError = z2;
        entity = messageEntity;
        manager = mqttManager;
    }

    public void onResponse(MessageEntity messageEntity) {
        Logger.debug("message:{}", messageEntity);
        manager.parseSuccessData(messageEntity, emitter, decrypt, showError);
    }

    public void onError(Throwable th) {
        // The stream is errored before the service notification, so subscribers see the failure
        // even if the lookup or notification throws.
        emitter.onError(th);
        ((ExceptionEvent) ServiceLocator.get(ExceptionEvent.class)).onMqttException(entity.getPayload().getUri(), showError, th);
    }
}
