/*
 * Drives a step-by-step observation flow inside one container: take or pick media, preview it,
 * choose a pet conversation, write a note, send, and see a success screen. Each step view reports
 * through a listener, and the handlers swap the container's single child. State carries between
 * steps in shared fields: imageData or strVideoPath from onActivityResult, mConversationID from
 * the pet step, and photoForm, which records where the photo came from. onSend sends the note and
 * any media as Layer messages, fills the values map with event labels, shows success, and posts
 * the runnable to the handler three seconds later. "Again" clears the media and restarts at the
 * first step.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.ui.view.ObservationsAddNoteView;
import com.belvezo.vetrax2.ui.view.ObservationsCheckDogView;
import com.belvezo.vetrax2.ui.view.ObservationsSendSuccessView;
import com.belvezo.vetrax2.ui.view.ObservationsShowPhotoView;
import com.belvezo.vetrax2.ui.view.ObservationsTakePhotoView;
import com.belvezo.vetrax2.utils.BitmapHelper;
import com.belvezo.vetrax2.utils.FileUtil;
import com.belvezo.vetrax2.utils.StringUtil;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CameraFragment extends BaseFragment {
    /**
     * JPEG bytes of the chosen photo. They are set in onActivityResult for request codes 1 and 2
     * and cleared by "again". When non-null, onSend sends the photo instead of any video.
     */
    private byte[] imageData;
    private LinearLayout linTakePhoto;
    private ObservationsTakePhotoView observationsTakePhotoView;
    private ObservationsCheckDogView observationsCheckDogView;
    private ObservationsShowPhotoView observationsShowPhotoView;
    private ObservationsAddNoteView observationsAddNoteView;
    private ObservationsSendSuccessView observationsSendSuccessView;
    private Conversation mConversation;
    private String mConversationID;
    private LayerClient mLayerClient ;
    /**
     * Path of the recorded video. It is copied from DataMgr.videoPath for request code 3 and
     * cleared by "again".
     */
    private String strVideoPath;
    /**
     * A result with this request code returns the container to the take-photo step.
     */
    private static int SEND_OK = 1000;
    /**
     * Label for the photo's source, new or from the library. It is stored as the value of the
     * photo or video entry in values when sending.
     */
    private String photoForm ="";
    /**
     * Rebuilt on each send. Keys are the localytics event strings, and values are the note text or
     * photoForm.
     */
    Map<String ,String> values = new HashMap<>();

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_camera);
    }

    @Override
    protected void initView() {
        initTitle("Observations");
        mLayerClient = AppContext.getLayerClient();
        observationsTakePhotoView = new ObservationsTakePhotoView(this);
        observationsShowPhotoView = new ObservationsShowPhotoView(this);
        observationsCheckDogView = new ObservationsCheckDogView(this);
        observationsAddNoteView = new ObservationsAddNoteView(this);
        observationsSendSuccessView = new ObservationsSendSuccessView(this);

        // Skipping media goes straight to choosing the pet. onSend then sends text only, unless
        // earlier media fields are still set.
        observationsTakePhotoView.setOnSkipListener(new ObservationsTakePhotoView.OnSkipListener() {
            @Override
            public void onSkip() {
                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsCheckDogView.getView());
            }
        });

        observationsShowPhotoView.setOnContinueListener(new ObservationsShowPhotoView.OnContinueListener() {
            @Override
            public void onContinue() {
                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsCheckDogView.getView());
            }
        });

        observationsCheckDogView.setOnContinueListener(new ObservationsCheckDogView.OnContinueListener() {
            @Override
            public void onContinue(String id) {
                // This id is parsed as a Uri in onSend to look up the Layer conversation.
                mConversationID = id;
                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsAddNoteView.getView());
            }
        });

        observationsSendSuccessView.setOnAgainListener(new ObservationsSendSuccessView.OnAgainListener() {
            @Override
            public void onAgain() {
                imageData = null;
                strVideoPath = null;
                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsTakePhotoView.getView());
            }
        });

        observationsAddNoteView.setOnSendListener(new ObservationsAddNoteView.OnSendListener() {
            @Override
            public void onSend(String note) {
                if(mLayerClient.isAuthenticated()){
                    // A blank id keeps whatever mConversation already holds. Before the first
                    // lookup, that is null, and the "Conversation is null" toast is shown.
                    if (StringUtil.isNotBlank(mConversationID)) {
                        Uri conversationID = Uri.parse(mConversationID);
                        mConversation = mLayerClient.getConversation(conversationID);
                    }
                    mLayerClient.getConversations();
                    MessagePart messagePart = mLayerClient.newMessagePart(note);

                    Message message;
                    try {
                        if (mConversation != null) {
                            values = new HashMap<>();
                            // With a photo present, the note and the image are sent as two
                            // separate messages, note first. The video branch is reached only when
                            // imageData is null.
                            if (imageData != null) {
                                MessagePart messagePart2 = mLayerClient.newMessagePart("image/jpeg", imageData);
                                Message message1 = mLayerClient.newMessage(messagePart);
                                Message message2 = mLayerClient.newMessage(messagePart2);
                                mConversation.send(message1);
                                mConversation.send(message2);
                                values.put(getString(R.string.localytics_events_observation_sent_with_photo),photoForm);
                                values.put(getString(R.string.localytics_events_observation_sent_with_text), note);
                            } else if (StringUtil.isNotBlank(strVideoPath)) {
                                // The whole video file is read into memory and sent as a single
                                // video/mp4 part.
                                byte[]  videoStream = FileUtil.getBytesFromFile(strVideoPath);
                                MessagePart messagePart2 = mLayerClient.newMessagePart("video/mp4", videoStream);
                                Message message1 = mLayerClient.newMessage(messagePart);
                                Message message2 = mLayerClient.newMessage(messagePart2);
                                mConversation.send(message1);
                                mConversation.send(message2);
                                values.put(getString(R.string.localytics_events_observation_sent_with_video), photoForm);
                                values.put(getString(R.string.localytics_events_observation_sent_with_text), note);
                            } else {
                                // With no media, one message carries only the note part.
                                message = mLayerClient.newMessage(Arrays.asList(messagePart));
                                mConversation.send(message);
                                values.put(getString(R.string.localytics_events_observation_sent_with_text), note);
                            }

                            // The success step appears only if every send call above returned
                            // without throwing. Any exception shows "Send Failed" and leaves the
                            // note step on screen.
                            linTakePhoto.removeAllViews();
                            linTakePhoto.addView(observationsSendSuccessView.getView());

                            // A background thread waits 3000 ms and then hands runnable to
                            // handler, so the runnable runs later on the handler's thread.
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        sleep(3000L);
                                        handler.post(runnable);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else {
                            showToast("Conversation is null");
                        }
                    } catch (Exception e) {
                        showToast("Send Failed");
                    }
                }else{
                    showToast("Send Failed");
                }
            }
        });

        // The listeners above fire only on later user actions, so linTakePhoto is assigned before
        // any of them use it. The flow always starts at the take-photo view.
        linTakePhoto = (LinearLayout) findViewById(R.id.lin_take_photo);
        linTakePhoto.addView(observationsTakePhotoView.getView());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    Runnable runnable= new Runnable() {
        @Override
        public void run() {

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        runnable = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // A result other than RESULT_OK leaves the current step unchanged.
        if (resultCode == activity.RESULT_OK) {
            // photo taken with the camera
            if (requestCode == 1) {
                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsShowPhotoView.getView(""));
                // Converts 400 dp to pixels with rounding. At density 2.0 this gives (int)(800 +
                // 0.5) = 800, and half of that, 400 px, is passed as both decode bounds.
                int dimension = (int) (400 * DataMgr.screenDensity + 0.5f);
                Bitmap bitmap = BitmapHelper.decodeBitmap(DataMgr.tempPhotoPath, dimension / 2, dimension / 2);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The decoded bitmap is re-encoded as JPEG at quality 100, and those bytes become
                // imageData.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageData = stream.toByteArray();
                photoForm = getString(R.string.localytics_events_observation_sent_new);

            // photo picked from the library
            } else if (requestCode == 2) {
                Uri uri = data.getData();
                // The picked image is copied to the same temp path used by the camera, so the
                // decoding below matches the camera branch.
                FileUtil.copyFile(uri, DataMgr.tempPhotoPath, getActivity());

                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsShowPhotoView.getView(""));
                int dimension = (int) (400 * DataMgr.screenDensity + 0.5f);
                Bitmap bitmap = BitmapHelper.decodeBitmap(DataMgr.tempPhotoPath, dimension / 2, dimension / 2);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageData = stream.toByteArray();
                photoForm = getString(R.string.localytics_events_observation_sent_from_library);
            // video recorded
            } else if (requestCode == 3) {
                // The video path comes from DataMgr.videoPath, not from the returned intent. The
                // intent's Uri is only shown in a toast, and data must not be null here.
                strVideoPath = DataMgr.videoPath;
                Uri uri = data.getData();
                showToast(uri.toString());
                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsShowPhotoView.getView(strVideoPath));

            } else if (requestCode == SEND_OK) {
                linTakePhoto.removeAllViews();
                linTakePhoto.addView(observationsTakePhotoView.getView());
            }
        }
    }

}
