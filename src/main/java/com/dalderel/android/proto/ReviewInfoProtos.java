/*
 * Defines two protocol-buffer message types for review data, Review and ReviewList, each an
 * immutable message class paired with a mutable Builder and a read-only OrBuilder interface that
 * both implement. Bytes come in through each class's static PARSER. Its parsing constructor reads
 * tag after tag, stores each known field and sets that field's bit in a bitField0_ presence mask;
 * any tag it does not match goes into an UnknownFieldSet that writeTo later writes back out.
 * Outgoing data flows from Builder setters to buildPartial, which copies the values and presence
 * bits into a new message, and then to writeTo, which runs only after getSerializedSize has
 * memoized the size. A ReviewList holds its reviews as a list of Review messages, each parsed with
 * Review.PARSER. The static block at the end builds the file descriptor and the reflection tables
 * that both message classes look up.
 */
package com.dalderel.android.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the two message classes as nested types, together with the static descriptor fields they
 * share, so everything here is reached through static members.
 */
public final class ReviewInfoProtos {
  /**
   * Private and never called inside the class, so no instance of this holder can be created.
   */
  private ReviewInfoProtos() {}
  /**
   * The body is empty because neither message declares extensions, so any registry passed in is
   * left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view implemented by both Review and Review.Builder, so code that only reads fields
   * can accept either a finished message or one still being built. Each optional field has a has
   * method that reports presence and a getter that returns the value or its default.
   */
  public interface ReviewOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional string status = 1;
    
    boolean hasStatus();
    
    /**
     * Returns the empty string when the field was never set, because both the message and the
     * builder start status at the empty string. Use hasStatus to tell an absent field from one
     * that was explicitly set to empty.
     */
    String getStatus();
    
    /**
     * The same value as getStatus, encoded as UTF-8 bytes. writeTo and getSerializedSize use this
     * form.
     */
    ByteString getStatusBytes();
    
    // optional float total_star = 2;
    
    boolean hasTotalStar();
    
    /**
     * Returns 0 when the field is unset, so a real score of 0 and a missing score look the same
     * here. hasTotalStar tells them apart.
     */
    float getTotalStar();
    
    // optional float taste_star = 3;
    
    boolean hasTasteStar();
    
    float getTasteStar();
    
    // optional float speed_star = 4;
    
    boolean hasSpeedStar();
    
    float getSpeedStar();
    
    // optional float service_star = 5;
    
    boolean hasServiceStar();
    
    float getServiceStar();
    
    // optional int32 delivery_time = 6;
    
    boolean hasDeliveryTime();
    
    int getDeliveryTime();
    
    // optional string review_text = 7;
    
    boolean hasReviewText();
    
    String getReviewText();
    
    ByteString getReviewTextBytes();
    
    // optional string review_at = 8;
    
    boolean hasReviewAt();
    
    String getReviewAt();
    
    ByteString getReviewAtBytes();
    
    // optional string restaurant_feedback = 9;
    
    boolean hasRestaurantFeedback();
    
    String getRestaurantFeedback();
    
    ByteString getRestaurantFeedbackBytes();
    
    // optional string restaurant_feedback_at = 10;
    
    boolean hasRestaurantFeedbackAt();
    
    String getRestaurantFeedbackAt();
    
    ByteString getRestaurantFeedbackAtBytes();
    
    // optional string username = 11;
    
    boolean hasUsername();
    
    String getUsername();
    
    ByteString getUsernameBytes();
    
    // optional int32 restaurant_id = 12;
    
    boolean hasRestaurantId();
    
    int getRestaurantId();
    
    // optional string image_url = 13;
    
    boolean hasImageUrl();
    
    String getImageUrl();
    
    ByteString getImageUrlBytes();
    
    // optional int32 failed_code = 100;
    
    boolean hasFailedCode();
    
    /**
     * Field number 100, like failed_msg at 101, sits well apart from fields 1 to 13. Its wire tag
     * needs two bytes, as the size code in Review shows.
     */
    int getFailedCode();
    
    // optional string failed_msg = 101;
    
    boolean hasFailedMsg();
    
    String getFailedMsg();
    
    ByteString getFailedMsgBytes();
  }
  
  
  /**
   * Immutable message. After it is built or parsed, its field values do not change; the lazy
   * string getters only swap a String for the equivalent ByteString or back. Instances come from
   * the parsing constructor, from Builder.buildPartial, or from the shared default instance.
   */
  public static final class Review extends com.google.protobuf.GeneratedMessage
      implements ReviewOrBuilder {
    // Use Review.newBuilder() to construct.
    private Review(Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static initializer to create the default instance. The flag is ignored, and
     * the fields stay at Java defaults until initFields runs right afterwards.
     */
    private Review(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * Shared empty message, created in the static block at the end of this class. The builder's
     * clear methods read their string defaults from it.
     */
    private static final Review defaultInstance;
    public static Review getDefaultInstance() {
      return defaultInstance;
    }
    
    public Review getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Tags the parser did not recognise. They are kept so that writeTo writes them back out
     * unchanged and getSerializedSize counts them.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor behind PARSER. It reads tags until the input ends or an end-group tag
     * appears, assigning known fields and setting their presence bits. If a field appears more
     * than once in the input, each occurrence overwrites the earlier value, so the last one wins.
     */
    private Review(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets every field to its default first, so fields missing from the input read as empty
      // strings and zeros rather than null.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as number * 8 + type. readTag returns 0
          // once the input is exhausted.
          int tag = input.readTag();
          switch (tag) {
            // Zero marks the end of the input, so the loop stops with whatever fields have been
            // read so far.
            case 0:
              done = true;
              break;
            // Any tag not matched below goes into unknownFields, including a known field number
            // sent with an unexpected wire type. For example, total_star sent as a varint arrives
            // as tag 16 instead of 21, so it lands here rather than in totalStar_.
            // parseUnknownField returns false on an end-group tag, which also ends the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited): 1 * 8 + 2.
            case 10: {
              bitField0_ |= 0x00000001;
              // Stored as raw bytes. getStatus decodes them to UTF-8 only when the field is first
              // read as text.
              status_ = input.readBytes();
              break;
            }
            // Tag 21 is field 2 with wire type 5 (fixed 32-bit): 2 * 8 + 5, the encoding used for
            // a float.
            case 21: {
              bitField0_ |= 0x00000002;
              totalStar_ = input.readFloat();
              break;
            }
            case 29: {
              bitField0_ |= 0x00000004;
              tasteStar_ = input.readFloat();
              break;
            }
            case 37: {
              bitField0_ |= 0x00000008;
              speedStar_ = input.readFloat();
              break;
            }
            case 45: {
              bitField0_ |= 0x00000010;
              serviceStar_ = input.readFloat();
              break;
            }
            // Tag 48 is field 6 with wire type 0 (varint): 6 * 8 + 0.
            case 48: {
              bitField0_ |= 0x00000020;
              deliveryTime_ = input.readInt32();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              reviewText_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              reviewAt_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              restaurantFeedback_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              restaurantFeedbackAt_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              username_ = input.readBytes();
              break;
            }
            // Tag 96 is field 12 as a varint: 12 * 8 + 0.
            case 96: {
              bitField0_ |= 0x00000800;
              restaurantId_ = input.readInt32();
              break;
            }
            case 106: {
              bitField0_ |= 0x00001000;
              imageUrl_ = input.readBytes();
              break;
            }
            // Tag 800 is field 100 as a varint: 100 * 8 + 0.
            case 800: {
              bitField0_ |= 0x00002000;
              failedCode_ = input.readInt32();
              break;
            }
            // Tag 810 is field 101, length-delimited: 101 * 8 + 2.
            case 810: {
              bitField0_ |= 0x00004000;
              failedMsg_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so Builder.mergeFrom can keep the
        // fields that were read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is rethrown as a protocol error that also carries the partial
        // message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partial message ends up with a built,
        // non-null set of unknown fields.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the descriptor that the assigner stores in the outer class's static block. Reading
     * it triggers that block if it has not run yet.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ReviewInfoProtos.internal_static_review_info_Review_descriptor;
    }
    
    /**
     * Binds the reflection accessor table to Review and its Builder on first use. Reflective field
     * access goes through this table.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ReviewInfoProtos.internal_static_review_info_Review_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Review.class, Review.Builder.class);
    }
    
    /**
     * Shared parser used by every parseFrom overload and by ReviewList when it reads nested
     * reviews. parsePartialFrom builds a message straight from the stream. The library's parseFrom
     * adds an isInitialized check on top, which always passes for Review.
     */
    public static Parser<Review> PARSER =
        new AbstractParser<Review>() {
      public Review parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Review(input, extensionRegistry);
      }
    };
    
    @Override
    public Parser<Review> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence mask with one bit per field in field order: 0x1 for status, 0x2 for total_star, and
     * so on up to 0x4000 for failed_msg, fifteen bits in all. A field counts as present only when
     * its bit is set, even if its value equals the default.
     */
    private int bitField0_;
    // optional string status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Holds either a String or the ByteString read from the wire. The getters convert between the
     * two and cache whichever form they produce.
     */
    private Object status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the cached String if there is one; otherwise it decodes the stored bytes as UTF-8.
     */
    public String getStatus() {
      Object ref = status_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8. Otherwise the
        // original bytes are kept, so writeTo re-emits them exactly, and every call decodes them
        // again.
        if (bs.isValidUtf8()) {
          status_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a cached String and caches the bytes in its place, so a later getStatus decodes
     * again. The value held is the same either way.
     */
    public ByteString getStatusBytes() {
      Object ref = status_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        status_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional float total_star = 2;
    public static final int TOTAL_STAR_FIELD_NUMBER = 2;
    private float totalStar_;
    /**
     * Bit 0x2 is set only when parsing meets tag 21, or when buildPartial finds the builder's
     * total_star bit set.
     */
    public boolean hasTotalStar() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public float getTotalStar() {
      return totalStar_;
    }
    
    // optional float taste_star = 3;
    public static final int TASTE_STAR_FIELD_NUMBER = 3;
    private float tasteStar_;
    public boolean hasTasteStar() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public float getTasteStar() {
      return tasteStar_;
    }
    
    // optional float speed_star = 4;
    public static final int SPEED_STAR_FIELD_NUMBER = 4;
    private float speedStar_;
    public boolean hasSpeedStar() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public float getSpeedStar() {
      return speedStar_;
    }
    
    // optional float service_star = 5;
    public static final int SERVICE_STAR_FIELD_NUMBER = 5;
    private float serviceStar_;
    public boolean hasServiceStar() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public float getServiceStar() {
      return serviceStar_;
    }
    
    // optional int32 delivery_time = 6;
    public static final int DELIVERY_TIME_FIELD_NUMBER = 6;
    /**
     * A signed 32-bit value read as a varint. Negative values are allowed and take ten bytes on
     * the wire.
     */
    private int deliveryTime_;
    public boolean hasDeliveryTime() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getDeliveryTime() {
      return deliveryTime_;
    }
    
    // optional string review_text = 7;
    public static final int REVIEW_TEXT_FIELD_NUMBER = 7;
    /**
     * Follows the same lazy decode-and-cache rules as status_, under presence bit 0x40 and field
     * number 7.
     */
    private Object reviewText_;
    public boolean hasReviewText() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public String getReviewText() {
      Object ref = reviewText_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          reviewText_ = s;
        }
        return s;
      }
    }
    public ByteString getReviewTextBytes() {
      Object ref = reviewText_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        reviewText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional string review_at = 8;
    public static final int REVIEW_AT_FIELD_NUMBER = 8;
    /**
     * Field 8, presence bit 0x80. It keeps whatever text the sender wrote; nothing here checks its
     * format.
     */
    private Object reviewAt_;
    public boolean hasReviewAt() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getReviewAt() {
      Object ref = reviewAt_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          reviewAt_ = s;
        }
        return s;
      }
    }
    public ByteString getReviewAtBytes() {
      Object ref = reviewAt_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        reviewAt_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional string restaurant_feedback = 9;
    public static final int RESTAURANT_FEEDBACK_FIELD_NUMBER = 9;
    /**
     * Field 9, presence bit 0x100, with the same lazy string handling as status_.
     */
    private Object restaurantFeedback_;
    public boolean hasRestaurantFeedback() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getRestaurantFeedback() {
      Object ref = restaurantFeedback_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          restaurantFeedback_ = s;
        }
        return s;
      }
    }
    public ByteString getRestaurantFeedbackBytes() {
      Object ref = restaurantFeedback_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        restaurantFeedback_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional string restaurant_feedback_at = 10;
    public static final int RESTAURANT_FEEDBACK_AT_FIELD_NUMBER = 10;
    /**
     * Field 10, presence bit 0x200, with the same lazy string handling as status_.
     */
    private Object restaurantFeedbackAt_;
    public boolean hasRestaurantFeedbackAt() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getRestaurantFeedbackAt() {
      Object ref = restaurantFeedbackAt_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          restaurantFeedbackAt_ = s;
        }
        return s;
      }
    }
    public ByteString getRestaurantFeedbackAtBytes() {
      Object ref = restaurantFeedbackAt_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        restaurantFeedbackAt_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional string username = 11;
    public static final int USERNAME_FIELD_NUMBER = 11;
    /**
     * Field 11, presence bit 0x400, with the same lazy string handling as status_.
     */
    private Object username_;
    public boolean hasUsername() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public String getUsername() {
      Object ref = username_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          username_ = s;
        }
        return s;
      }
    }
    public ByteString getUsernameBytes() {
      Object ref = username_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        username_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional int32 restaurant_id = 12;
    public static final int RESTAURANT_ID_FIELD_NUMBER = 12;
    /**
     * Field 12, presence bit 0x800, a plain int32 read as a varint.
     */
    private int restaurantId_;
    public boolean hasRestaurantId() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public int getRestaurantId() {
      return restaurantId_;
    }
    
    // optional string image_url = 13;
    public static final int IMAGE_URL_FIELD_NUMBER = 13;
    /**
     * Field 13, presence bit 0x1000. It is stored as arbitrary text, and nothing here checks its
     * form.
     */
    private Object imageUrl_;
    public boolean hasImageUrl() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public String getImageUrl() {
      Object ref = imageUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          imageUrl_ = s;
        }
        return s;
      }
    }
    public ByteString getImageUrlBytes() {
      Object ref = imageUrl_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        imageUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional int32 failed_code = 100;
    public static final int FAILED_CODE_FIELD_NUMBER = 100;
    /**
     * Field 100, presence bit 0x2000, sent as a varint like the other int32 fields.
     */
    private int failedCode_;
    public boolean hasFailedCode() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public int getFailedCode() {
      return failedCode_;
    }
    
    // optional string failed_msg = 101;
    public static final int FAILED_MSG_FIELD_NUMBER = 101;
    /**
     * Field 101, presence bit 0x4000, the highest presence bit Review uses.
     */
    private Object failedMsg_;
    public boolean hasFailedMsg() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public String getFailedMsg() {
      Object ref = failedMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          failedMsg_ = s;
        }
        return s;
      }
    }
    public ByteString getFailedMsgBytes() {
      Object ref = failedMsg_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        failedMsg_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Sets the defaults without touching bitField0_, so every has method stays false for any field
     * not read afterwards. It runs before parsing and when the default instance is created.
     */
    private void initFields() {
      status_ = "";
      totalStar_ = 0F;
      tasteStar_ = 0F;
      speedStar_ = 0F;
      serviceStar_ = 0F;
      deliveryTime_ = 0;
      reviewText_ = "";
      reviewAt_ = "";
      restaurantFeedback_ = "";
      restaurantFeedbackAt_ = "";
      username_ = "";
      restaurantId_ = 0;
      imageUrl_ = "";
      failedCode_ = 0;
      failedMsg_ = "";
    }
    /**
     * Caches the isInitialized answer: -1 means not yet known, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Review has no required fields, so there is nothing to verify. The method returns true and
     * memoizes that after the first call.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes each present field in ascending field-number order, then the unknown fields. A field
     * whose bit is clear is skipped even if it holds a value.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills memoizedSerializedSize before any bytes are written, so later size queries reuse the
      // cached value. One such query happens when this message is written as a nested,
      // length-prefixed entry.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Uses the byte form of the field, which caches the UTF-8 encoding in status_ for later
        // calls.
        output.writeBytes(1, getStatusBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, totalStar_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeFloat(3, tasteStar_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeFloat(4, speedStar_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeFloat(5, serviceStar_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, deliveryTime_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getReviewTextBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getReviewAtBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getRestaurantFeedbackBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getRestaurantFeedbackAtBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getUsernameBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(12, restaurantId_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(13, getImageUrlBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeInt32(100, failedCode_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeBytes(101, getFailedMsgBytes());
      }
      // Unknown tags kept from parsing are appended after the known fields.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means the size has not been computed yet. Caching it holds up because field values do not
     * change after construction.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds up the encoded size of each present field plus the unknown fields, then memoizes the
     * total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // For example, status "ok" costs 4 bytes: one tag byte, one length byte and two data bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getStatusBytes());
      }
      // Each float costs 5 bytes: one tag byte and four fixed bytes.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(2, totalStar_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, tasteStar_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(4, speedStar_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(5, serviceStar_);
      }
      // A varint int32 costs one tag byte plus 1 to 5 bytes for a non-negative value, or ten bytes
      // for a negative one. For example, delivery_time 30 takes 2 bytes in total.
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, deliveryTime_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getReviewTextBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getReviewAtBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(9, getRestaurantFeedbackBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getRestaurantFeedbackAtBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(11, getUsernameBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, restaurantId_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, getImageUrlBytes());
      }
      // The tag for field 100 is 800, which is above 127 and so takes two varint bytes. A
      // failed_code of 5 therefore costs 3 bytes.
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(100, failedCode_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(101, getFailedMsgBytes());
      }
      // Unknown fields count toward the size because writeTo writes them too.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization to the superclass's replacement form.
     */
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses a complete message from bytes. Malformed input throws InvalidProtocolBufferException.
     */
    public static Review parseFrom(
        ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Review parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Review parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Review parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream to its end, so the message must be the last thing in it. Use
     * parseDelimitedFrom when one stream carries several messages.
     */
    public static Review parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Review parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so one stream can hold
     * several messages. The library returns null when the stream is already at its end.
     */
    public static Review parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Review parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Reads from a CodedInputStream owned by the caller, leaving its position just after the
     * message.
     */
    public static Review parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Review parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * Starts an empty builder with every presence bit clear.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Returns a builder preloaded, through mergeFrom, with the prototype's present fields and its
     * unknown fields.
     */
    public static Builder newBuilder(Review prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Creates a builder tied to a parent builder, which is notified through onChanged whenever
     * this one is edited.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    /**
     * Mutable counterpart of Review, with its own copy of each field and presence bit.
     * buildPartial snapshots them into a new Review, and the builder can keep changing afterwards
     * without affecting that message, because every field holds a primitive or an immutable string
     * value.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements ReviewOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return ReviewInfoProtos.internal_static_review_info_Review_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ReviewInfoProtos.internal_static_review_info_Review_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Review.class, Review.Builder.class);
      }
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The body is empty because Review has no message-typed fields that would need nested
       * builders.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field to its default and clears its presence bit. super.clear() also drops
       * the unknown fields.
       */
      public Builder clear() {
        super.clear();
        status_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        totalStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000002);
        tasteStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000004);
        speedStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000008);
        serviceStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000010);
        deliveryTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        reviewText_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        reviewAt_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        restaurantFeedback_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        restaurantFeedbackAt_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        username_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        restaurantId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        imageUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        failedCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00002000);
        failedMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        return this;
      }
      
      /**
       * Copies through a partial build followed by a merge. The clone shares the immutable string
       * values but has its own presence bits.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return Review.getDescriptor();
      }
      
      public Review getDefaultInstanceForType() {
        return Review.getDefaultInstance();
      }
      
      /**
       * Throws only if isInitialized is false, which Review never returns, so build and
       * buildPartial give the same result here.
       */
      public Review build() {
        Review result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies every field value into a new Review unconditionally and copies the presence bits
       * one to one. No remapping is needed because the builder and the message use the same bit
       * layout.
       */
      public Review buildPartial() {
        Review result = new Review(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied even when the field is absent; the bit alone decides what the has
        // methods and writeTo see.
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.totalStar_ = totalStar_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.tasteStar_ = tasteStar_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.speedStar_ = speedStar_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.serviceStar_ = serviceStar_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.deliveryTime_ = deliveryTime_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.reviewText_ = reviewText_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.reviewAt_ = reviewAt_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.restaurantFeedback_ = restaurantFeedback_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.restaurantFeedbackAt_ = restaurantFeedbackAt_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.username_ = username_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.restaurantId_ = restaurantId_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.imageUrl_ = imageUrl_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.failedCode_ = failedCode_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.failedMsg_ = failedMsg_;
        result.bitField0_ = to_bitField0_;
        // Library hook recording that a message has been built from this builder.
        onBuilt();
        return result;
      }
      
      /**
       * Takes the typed path when given a Review. Any other message is merged field by field
       * through reflection in the superclass.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof Review) {
          return mergeFrom((Review)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites each field that other has set and leaves the rest alone. Unknown fields are
       * merged in, not replaced.
       */
      public Builder mergeFrom(Review other) {
        // The default instance has no fields set, so merging it would change nothing; the method
        // returns early.
        if (other == Review.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          bitField0_ |= 0x00000001;
          // Copies the raw String or ByteString as it is, which avoids a decode.
          status_ = other.status_;
          onChanged();
        }
        if (other.hasTotalStar()) {
          setTotalStar(other.getTotalStar());
        }
        if (other.hasTasteStar()) {
          setTasteStar(other.getTasteStar());
        }
        if (other.hasSpeedStar()) {
          setSpeedStar(other.getSpeedStar());
        }
        if (other.hasServiceStar()) {
          setServiceStar(other.getServiceStar());
        }
        if (other.hasDeliveryTime()) {
          setDeliveryTime(other.getDeliveryTime());
        }
        if (other.hasReviewText()) {
          bitField0_ |= 0x00000040;
          reviewText_ = other.reviewText_;
          onChanged();
        }
        if (other.hasReviewAt()) {
          bitField0_ |= 0x00000080;
          reviewAt_ = other.reviewAt_;
          onChanged();
        }
        if (other.hasRestaurantFeedback()) {
          bitField0_ |= 0x00000100;
          restaurantFeedback_ = other.restaurantFeedback_;
          onChanged();
        }
        if (other.hasRestaurantFeedbackAt()) {
          bitField0_ |= 0x00000200;
          restaurantFeedbackAt_ = other.restaurantFeedbackAt_;
          onChanged();
        }
        if (other.hasUsername()) {
          bitField0_ |= 0x00000400;
          username_ = other.username_;
          onChanged();
        }
        if (other.hasRestaurantId()) {
          setRestaurantId(other.getRestaurantId());
        }
        if (other.hasImageUrl()) {
          bitField0_ |= 0x00001000;
          imageUrl_ = other.imageUrl_;
          onChanged();
        }
        if (other.hasFailedCode()) {
          setFailedCode(other.getFailedCode());
        }
        if (other.hasFailedMsg()) {
          bitField0_ |= 0x00004000;
          failedMsg_ = other.failedMsg_;
          onChanged();
        }
        // Unknown fields from other are merged in after the known fields, so tags this code does
        // not understand are kept.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Review has no required fields, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        Review parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error, the finally block still merges the partly read message before the
          // exception propagates. The builder therefore holds the fields read before the failure,
          // and because mergeFrom skips fields that other lacks, it adds only what was actually
          // read.
          parsedMessage = (Review) e.getUnfinishedMessage();
          throw e;
        } finally {
          // Keep whatever was read before a parse failure.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      /**
       * Uses the same bit layout as the message's bitField0_, which is why buildPartial copies the
       * bits without remapping.
       */
      private int bitField0_;
      
      // optional string status = 1;
      private Object status_ = "";
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Unlike the message getter, this decodes and caches the String every time, even when the
       * bytes were not valid UTF-8.
       */
      public String getStatus() {
        Object ref = status_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          status_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getStatusBytes() {
        Object ref = status_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          status_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null with a NullPointerException. An empty string is accepted and marks the field
       * as present.
       */
      public Builder setStatus(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        status_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and restores the default taken from the default instance, which is the
       * empty string set by initFields.
       */
      public Builder clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = getDefaultInstance().getStatus();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes without checking that they are valid UTF-8.
       */
      public Builder setStatusBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        status_ = value;
        onChanged();
        return this;
      }
      
      // optional float total_star = 2;
      private float totalStar_ ;
      public boolean hasTotalStar() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public float getTotalStar() {
        return totalStar_;
      }
      /**
       * No range is enforced: any float, including a negative value, is stored and marked present.
       */
      public Builder setTotalStar(float value) {
        bitField0_ |= 0x00000002;
        totalStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearTotalStar() {
        bitField0_ = (bitField0_ & ~0x00000002);
        totalStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional float taste_star = 3;
      private float tasteStar_ ;
      public boolean hasTasteStar() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public float getTasteStar() {
        return tasteStar_;
      }
      public Builder setTasteStar(float value) {
        bitField0_ |= 0x00000004;
        tasteStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearTasteStar() {
        bitField0_ = (bitField0_ & ~0x00000004);
        tasteStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional float speed_star = 4;
      private float speedStar_ ;
      public boolean hasSpeedStar() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public float getSpeedStar() {
        return speedStar_;
      }
      public Builder setSpeedStar(float value) {
        bitField0_ |= 0x00000008;
        speedStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearSpeedStar() {
        bitField0_ = (bitField0_ & ~0x00000008);
        speedStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional float service_star = 5;
      private float serviceStar_ ;
      public boolean hasServiceStar() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public float getServiceStar() {
        return serviceStar_;
      }
      public Builder setServiceStar(float value) {
        bitField0_ |= 0x00000010;
        serviceStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearServiceStar() {
        bitField0_ = (bitField0_ & ~0x00000010);
        serviceStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional int32 delivery_time = 6;
      private int deliveryTime_ ;
      public boolean hasDeliveryTime() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getDeliveryTime() {
        return deliveryTime_;
      }
      /**
       * No range check is done. A negative value is stored as it is and costs ten bytes when
       * written.
       */
      public Builder setDeliveryTime(int value) {
        bitField0_ |= 0x00000020;
        deliveryTime_ = value;
        onChanged();
        return this;
      }
      public Builder clearDeliveryTime() {
        bitField0_ = (bitField0_ & ~0x00000020);
        deliveryTime_ = 0;
        onChanged();
        return this;
      }
      
      // optional string review_text = 7;
      private Object reviewText_ = "";
      public boolean hasReviewText() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public String getReviewText() {
        Object ref = reviewText_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          reviewText_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getReviewTextBytes() {
        Object ref = reviewText_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          reviewText_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Same null rule as setStatus, applied to field 7 under bit 0x40.
       */
      public Builder setReviewText(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        reviewText_ = value;
        onChanged();
        return this;
      }
      public Builder clearReviewText() {
        bitField0_ = (bitField0_ & ~0x00000040);
        reviewText_ = getDefaultInstance().getReviewText();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes directly under bit 0x40. getReviewText decodes them only when the field
       * is read as text.
       */
      public Builder setReviewTextBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        reviewText_ = value;
        onChanged();
        return this;
      }
      
      // optional string review_at = 8;
      private Object reviewAt_ = "";
      public boolean hasReviewAt() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public String getReviewAt() {
        Object ref = reviewAt_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          reviewAt_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getReviewAtBytes() {
        Object ref = reviewAt_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          reviewAt_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setReviewAt(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        reviewAt_ = value;
        onChanged();
        return this;
      }
      public Builder clearReviewAt() {
        bitField0_ = (bitField0_ & ~0x00000080);
        reviewAt_ = getDefaultInstance().getReviewAt();
        onChanged();
        return this;
      }
      public Builder setReviewAtBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        reviewAt_ = value;
        onChanged();
        return this;
      }
      
      // optional string restaurant_feedback = 9;
      private Object restaurantFeedback_ = "";
      public boolean hasRestaurantFeedback() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public String getRestaurantFeedback() {
        Object ref = restaurantFeedback_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          restaurantFeedback_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getRestaurantFeedbackBytes() {
        Object ref = restaurantFeedback_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          restaurantFeedback_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setRestaurantFeedback(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        restaurantFeedback_ = value;
        onChanged();
        return this;
      }
      public Builder clearRestaurantFeedback() {
        bitField0_ = (bitField0_ & ~0x00000100);
        restaurantFeedback_ = getDefaultInstance().getRestaurantFeedback();
        onChanged();
        return this;
      }
      public Builder setRestaurantFeedbackBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        restaurantFeedback_ = value;
        onChanged();
        return this;
      }
      
      // optional string restaurant_feedback_at = 10;
      private Object restaurantFeedbackAt_ = "";
      public boolean hasRestaurantFeedbackAt() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public String getRestaurantFeedbackAt() {
        Object ref = restaurantFeedbackAt_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          restaurantFeedbackAt_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getRestaurantFeedbackAtBytes() {
        Object ref = restaurantFeedbackAt_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          restaurantFeedbackAt_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setRestaurantFeedbackAt(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        restaurantFeedbackAt_ = value;
        onChanged();
        return this;
      }
      public Builder clearRestaurantFeedbackAt() {
        bitField0_ = (bitField0_ & ~0x00000200);
        restaurantFeedbackAt_ = getDefaultInstance().getRestaurantFeedbackAt();
        onChanged();
        return this;
      }
      public Builder setRestaurantFeedbackAtBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        restaurantFeedbackAt_ = value;
        onChanged();
        return this;
      }
      
      // optional string username = 11;
      private Object username_ = "";
      public boolean hasUsername() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public String getUsername() {
        Object ref = username_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          username_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getUsernameBytes() {
        Object ref = username_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          username_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setUsername(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        username_ = value;
        onChanged();
        return this;
      }
      public Builder clearUsername() {
        bitField0_ = (bitField0_ & ~0x00000400);
        username_ = getDefaultInstance().getUsername();
        onChanged();
        return this;
      }
      public Builder setUsernameBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        username_ = value;
        onChanged();
        return this;
      }
      
      // optional int32 restaurant_id = 12;
      private int restaurantId_ ;
      public boolean hasRestaurantId() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public int getRestaurantId() {
        return restaurantId_;
      }
      public Builder setRestaurantId(int value) {
        bitField0_ |= 0x00000800;
        restaurantId_ = value;
        onChanged();
        return this;
      }
      public Builder clearRestaurantId() {
        bitField0_ = (bitField0_ & ~0x00000800);
        restaurantId_ = 0;
        onChanged();
        return this;
      }
      
      // optional string image_url = 13;
      private Object imageUrl_ = "";
      public boolean hasImageUrl() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public String getImageUrl() {
        Object ref = imageUrl_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          imageUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getImageUrlBytes() {
        Object ref = imageUrl_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          imageUrl_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setImageUrl(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
        imageUrl_ = value;
        onChanged();
        return this;
      }
      public Builder clearImageUrl() {
        bitField0_ = (bitField0_ & ~0x00001000);
        imageUrl_ = getDefaultInstance().getImageUrl();
        onChanged();
        return this;
      }
      public Builder setImageUrlBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        imageUrl_ = value;
        onChanged();
        return this;
      }
      
      // optional int32 failed_code = 100;
      private int failedCode_ ;
      public boolean hasFailedCode() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public int getFailedCode() {
        return failedCode_;
      }
      public Builder setFailedCode(int value) {
        bitField0_ |= 0x00002000;
        failedCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearFailedCode() {
        bitField0_ = (bitField0_ & ~0x00002000);
        failedCode_ = 0;
        onChanged();
        return this;
      }
      
      // optional string failed_msg = 101;
      private Object failedMsg_ = "";
      public boolean hasFailedMsg() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public String getFailedMsg() {
        Object ref = failedMsg_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          failedMsg_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getFailedMsgBytes() {
        Object ref = failedMsg_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          failedMsg_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setFailedMsg(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        failedMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearFailedMsg() {
        bitField0_ = (bitField0_ & ~0x00004000);
        failedMsg_ = getDefaultInstance().getFailedMsg();
        onChanged();
        return this;
      }
      public Builder setFailedMsgBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        failedMsg_ = value;
        onChanged();
        return this;
      }
    }
    
    static {
      // Runs once when Review is initialized. The noInit constructor skips parsing, then
      // initFields sets every default and leaves bitField0_ at zero.
      defaultInstance = new Review(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Read-only view shared by ReviewList and its Builder. The reviews accessors expose the repeated
   * field as a list, by index, and as a count.
   */
  public interface ReviewListOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional string status = 1;
    
    boolean hasStatus();
    
    String getStatus();
    
    ByteString getStatusBytes();
    
    // repeated .review_info.Review reviews = 2;
    
    java.util.List<Review> getReviewsList();
    
    /**
     * An index out of range throws from the underlying list.
     */
    Review getReviews(int index);
    
    int getReviewsCount();
    
    /**
     * The elements may be finished Review messages or, in a builder that uses nested review
     * builders, Review.Builder objects.
     */
    java.util.List<? extends ReviewOrBuilder> getReviewsOrBuilderList();
    
    ReviewOrBuilder getReviewsOrBuilder(int index);
    
    // optional int32 page = 3;
    
    boolean hasPage();
    
    int getPage();
    
    // optional int32 page_size = 4;
    
    boolean hasPageSize();
    
    int getPageSize();
    
    // optional int32 review_count = 5;
    
    boolean hasReviewCount();
    
    /**
     * Field 5 is a separate stored number, not derived from the reviews list. getReviewsCount
     * gives the actual list length.
     */
    int getReviewCount();
    
    // optional float total_star = 6;
    
    boolean hasTotalStar();
    
    float getTotalStar();
    
    // optional float taste_star = 7;
    
    boolean hasTasteStar();
    
    float getTasteStar();
    
    // optional float speed_star = 8;
    
    boolean hasSpeedStar();
    
    float getSpeedStar();
    
    // optional float service_star = 9;
    
    boolean hasServiceStar();
    
    float getServiceStar();
    
    // optional int32 delivery_time = 10;
    
    boolean hasDeliveryTime();
    
    int getDeliveryTime();
    
    // optional int32 total_review_count = 11;
    
    boolean hasTotalReviewCount();
    
    int getTotalReviewCount();
    
    // optional int32 type = 12;
    
    boolean hasType();
    
    int getType();
    
    // optional int32 restaurant_id = 13;
    
    boolean hasRestaurantId();
    
    int getRestaurantId();
    
    // optional int32 failed_code = 100;
    
    boolean hasFailedCode();
    
    int getFailedCode();
    
    // optional string failed_msg = 101;
    
    boolean hasFailedMsg();
    
    String getFailedMsg();
    
    ByteString getFailedMsgBytes();
  }
  
  
  /**
   * Immutable page of reviews with summary fields. Its reviews list cannot be modified once
   * parsing or building finishes.
   */
  public static final class ReviewList extends com.google.protobuf.GeneratedMessage
      implements ReviewListOrBuilder {
    // Use ReviewList.newBuilder() to construct.
    private ReviewList(Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
    }
    private ReviewList(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    private static final ReviewList defaultInstance;
    public static ReviewList getDefaultInstance() {
      return defaultInstance;
    }
    
    public ReviewList getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor behind PARSER. It works like Review's, except that each field-2 entry is
     * parsed as a nested Review and appended, so repeated entries accumulate instead of
     * overwriting each other.
     */
    private ReviewList(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Local flag in which bit 0x2 means a fresh ArrayList has replaced the shared empty list. It
      // exists only during parsing and is separate from the message's presence mask.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              status_ = input.readBytes();
              break;
            }
            // Tag 18 is field 2, length-delimited: 2 * 8 + 2.
            case 18: {
              // The first entry swaps the immutable empty list from initFields for a new
              // ArrayList; later entries reuse that list.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                reviews_ = new ArrayList<Review>();
                mutable_bitField0_ |= 0x00000002;
              }
              // readMessage reads the length prefix and hands exactly that many bytes to
              // Review.PARSER. A malformed nested review throws and aborts parsing of the whole
              // list.
              reviews_.add(input.readMessage(Review.PARSER, extensionRegistry));
              break;
            }
            // Tag 24 is field 3 as a varint. page takes presence bit 0x2 because reviews has no
            // presence bit.
            case 24: {
              bitField0_ |= 0x00000002;
              page_ = input.readInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000004;
              pageSize_ = input.readInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000008;
              reviewCount_ = input.readInt32();
              break;
            }
            // Tag 53 is field 6 with the fixed 32-bit wire type: 6 * 8 + 5.
            case 53: {
              bitField0_ |= 0x00000010;
              totalStar_ = input.readFloat();
              break;
            }
            case 61: {
              bitField0_ |= 0x00000020;
              tasteStar_ = input.readFloat();
              break;
            }
            case 69: {
              bitField0_ |= 0x00000040;
              speedStar_ = input.readFloat();
              break;
            }
            case 77: {
              bitField0_ |= 0x00000080;
              serviceStar_ = input.readFloat();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000100;
              deliveryTime_ = input.readInt32();
              break;
            }
            case 88: {
              bitField0_ |= 0x00000200;
              totalReviewCount_ = input.readInt32();
              break;
            }
            case 96: {
              bitField0_ |= 0x00000400;
              type_ = input.readInt32();
              break;
            }
            // Tag 104 is field 13 as a varint: 13 * 8 + 0.
            case 104: {
              bitField0_ |= 0x00000800;
              restaurantId_ = input.readInt32();
              break;
            }
            case 800: {
              bitField0_ |= 0x00001000;
              failedCode_ = input.readInt32();
              break;
            }
            case 810: {
              bitField0_ |= 0x00002000;
              failedMsg_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Wraps the list read so far as unmodifiable, on failure as well as success, so callers
        // cannot change a parsed message's reviews. If no entries were read, the empty list from
        // initFields stays in place.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          reviews_ = Collections.unmodifiableList(reviews_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ReviewInfoProtos.internal_static_review_info_ReviewList_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ReviewInfoProtos.internal_static_review_info_ReviewList_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ReviewList.class, ReviewList.Builder.class);
    }
    
    public static Parser<ReviewList> PARSER =
        new AbstractParser<ReviewList>() {
      public ReviewList parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ReviewList(input, extensionRegistry);
      }
    };
    
    @Override
    public Parser<ReviewList> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence mask shifted one bit against the field numbers, because reviews has no bit: 0x1 for
     * status, 0x2 for page, 0x4 for page_size, and so on through 0x2000 for failed_msg.
     */
    private int bitField0_;
    // optional string status = 1;
    public static final int STATUS_FIELD_NUMBER = 1;
    private Object status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public String getStatus() {
      Object ref = status_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          status_ = s;
        }
        return s;
      }
    }
    public ByteString getStatusBytes() {
      Object ref = status_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        status_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // repeated .review_info.Review reviews = 2;
    public static final int REVIEWS_FIELD_NUMBER = 2;
    /**
     * Cannot be modified after construction, and holds an empty list when no reviews were given.
     */
    private java.util.List<Review> reviews_;
    /**
     * Returns the stored list directly, without copying it.
     */
    public java.util.List<Review> getReviewsList() {
      return reviews_;
    }
    public java.util.List<? extends ReviewOrBuilder> getReviewsOrBuilderList() {
      return reviews_;
    }
    public int getReviewsCount() {
      return reviews_.size();
    }
    public Review getReviews(int index) {
      return reviews_.get(index);
    }
    public ReviewOrBuilder getReviewsOrBuilder(
        int index) {
      return reviews_.get(index);
    }
    
    // optional int32 page = 3;
    public static final int PAGE_FIELD_NUMBER = 3;
    private int page_;
    public boolean hasPage() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getPage() {
      return page_;
    }
    
    // optional int32 page_size = 4;
    public static final int PAGE_SIZE_FIELD_NUMBER = 4;
    private int pageSize_;
    public boolean hasPageSize() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getPageSize() {
      return pageSize_;
    }
    
    // optional int32 review_count = 5;
    public static final int REVIEW_COUNT_FIELD_NUMBER = 5;
    private int reviewCount_;
    public boolean hasReviewCount() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getReviewCount() {
      return reviewCount_;
    }
    
    // optional float total_star = 6;
    public static final int TOTAL_STAR_FIELD_NUMBER = 6;
    private float totalStar_;
    public boolean hasTotalStar() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public float getTotalStar() {
      return totalStar_;
    }
    
    // optional float taste_star = 7;
    public static final int TASTE_STAR_FIELD_NUMBER = 7;
    private float tasteStar_;
    public boolean hasTasteStar() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public float getTasteStar() {
      return tasteStar_;
    }
    
    // optional float speed_star = 8;
    public static final int SPEED_STAR_FIELD_NUMBER = 8;
    private float speedStar_;
    public boolean hasSpeedStar() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public float getSpeedStar() {
      return speedStar_;
    }
    
    // optional float service_star = 9;
    public static final int SERVICE_STAR_FIELD_NUMBER = 9;
    private float serviceStar_;
    public boolean hasServiceStar() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public float getServiceStar() {
      return serviceStar_;
    }
    
    // optional int32 delivery_time = 10;
    public static final int DELIVERY_TIME_FIELD_NUMBER = 10;
    private int deliveryTime_;
    public boolean hasDeliveryTime() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public int getDeliveryTime() {
      return deliveryTime_;
    }
    
    // optional int32 total_review_count = 11;
    public static final int TOTAL_REVIEW_COUNT_FIELD_NUMBER = 11;
    private int totalReviewCount_;
    public boolean hasTotalReviewCount() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public int getTotalReviewCount() {
      return totalReviewCount_;
    }
    
    // optional int32 type = 12;
    public static final int TYPE_FIELD_NUMBER = 12;
    private int type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public int getType() {
      return type_;
    }
    
    // optional int32 restaurant_id = 13;
    public static final int RESTAURANT_ID_FIELD_NUMBER = 13;
    private int restaurantId_;
    public boolean hasRestaurantId() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public int getRestaurantId() {
      return restaurantId_;
    }
    
    // optional int32 failed_code = 100;
    public static final int FAILED_CODE_FIELD_NUMBER = 100;
    private int failedCode_;
    public boolean hasFailedCode() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public int getFailedCode() {
      return failedCode_;
    }
    
    // optional string failed_msg = 101;
    public static final int FAILED_MSG_FIELD_NUMBER = 101;
    private Object failedMsg_;
    public boolean hasFailedMsg() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public String getFailedMsg() {
      Object ref = failedMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          failedMsg_ = s;
        }
        return s;
      }
    }
    public ByteString getFailedMsgBytes() {
      Object ref = failedMsg_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        failedMsg_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * reviews_ starts as the shared immutable empty list.
     */
    private void initFields() {
      status_ = "";
      reviews_ = java.util.Collections.emptyList();
      page_ = 0;
      pageSize_ = 0;
      reviewCount_ = 0;
      totalStar_ = 0F;
      tasteStar_ = 0F;
      speedStar_ = 0F;
      serviceStar_ = 0F;
      deliveryTime_ = 0;
      totalReviewCount_ = 0;
      type_ = 0;
      restaurantId_ = 0;
      failedCode_ = 0;
      failedMsg_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Neither this message nor Review has required fields, so there is nothing nested to check and
     * the answer is true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes the fields in ascending number order, so the reviews come right after status, each
     * written as its own field-2 entry.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getStatusBytes());
      }
      // The repeated field has no presence bit. It is written once per element in list order, and
      // an empty list writes nothing.
      for (int i = 0; i < reviews_.size(); i++) {
        // writeMessage writes each review's length before its body, taking that length from the
        // review's memoized size.
        output.writeMessage(2, reviews_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(3, page_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(4, pageSize_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(5, reviewCount_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeFloat(6, totalStar_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeFloat(7, tasteStar_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeFloat(8, speedStar_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeFloat(9, serviceStar_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(10, deliveryTime_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(11, totalReviewCount_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(12, type_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(13, restaurantId_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeInt32(100, failedCode_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBytes(101, getFailedMsgBytes());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Memoized in the same way as in Review. The size of each nested review comes from that
     * review's own memoized size.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getStatusBytes());
      }
      // For example, a review holding only status "ok" has a size of 4, so its entry costs 6
      // bytes: a tag byte, a length byte and four bytes of body.
      for (int i = 0; i < reviews_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, reviews_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, page_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, pageSize_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, reviewCount_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(6, totalStar_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(7, tasteStar_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(8, speedStar_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(9, serviceStar_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, deliveryTime_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, totalReviewCount_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, type_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(13, restaurantId_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(100, failedCode_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(101, getFailedMsgBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Parses a complete ReviewList, including every nested review, from bytes.
     */
    public static ReviewList parseFrom(
        ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ReviewList parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ReviewList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ReviewList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ReviewList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ReviewList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed form, for a stream that carries several lists one after another.
     */
    public static ReviewList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ReviewList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ReviewList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ReviewList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ReviewList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    /**
     * Keeps the reviews either as a plain list or, once any nested builder is requested, inside a
     * RepeatedFieldBuilder. Every reviews method checks reviewsBuilder_ to decide which mode is
     * active, and reviews_ is null in the second mode.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements ReviewListOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return ReviewInfoProtos.internal_static_review_info_ReviewList_descriptor;
      }
      
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ReviewInfoProtos.internal_static_review_info_ReviewList_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ReviewList.class, ReviewList.Builder.class);
      }
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library-wide alwaysUseFieldBuilders flag is set, this switches to field-builder
       * mode straight away instead of waiting for the first request.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getReviewsFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Clears every field. The reviews list is reset in whichever mode is active, and each scalar
       * bit is cleared at its builder position, which is one bit higher than in the message.
       */
      public Builder clear() {
        super.clear();
        status_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        if (reviewsBuilder_ == null) {
          reviews_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          reviewsBuilder_.clear();
        }
        page_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        pageSize_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        reviewCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        totalStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000020);
        tasteStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000040);
        speedStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000080);
        serviceStar_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000100);
        deliveryTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        totalReviewCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000400);
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        restaurantId_ = 0;
        bitField0_ = (bitField0_ & ~0x00001000);
        failedCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00002000);
        failedMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        return this;
      }
      
      /**
       * Clones through a partial build and a merge. The clone starts out sharing the built reviews
       * list until it edits it.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ReviewList.getDescriptor();
      }
      
      public ReviewList getDefaultInstanceForType() {
        return ReviewList.getDefaultInstance();
      }
      
      public ReviewList build() {
        ReviewList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies the fields into a new ReviewList and remaps the presence bits, because the builder
       * reserves bit 0x2 for list ownership while the message gives that bit to page.
       */
      public ReviewList buildPartial() {
        ReviewList result = new ReviewList(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.status_ = status_;
        // Plain-list mode, in which bit 0x2 means the builder owns a mutable ArrayList.
        if (reviewsBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Freezes the list and gives up ownership, so the built message and the builder share
            // it. The builder's next edit copies the list first through ensureReviewsIsMutable,
            // which leaves the message untouched.
            reviews_ = java.util.Collections.unmodifiableList(reviews_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.reviews_ = reviews_;
        } else {
          // Field-builder mode, in which the field builder produces the list of built reviews.
          result.reviews_ = reviewsBuilder_.build();
        }
        // Builder bit 0x4 (page) becomes message bit 0x2. Each later field moves down one bit in
        // the same way, ending with failed_msg going from 0x4000 to 0x2000.
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.page_ = page_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.pageSize_ = pageSize_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.reviewCount_ = reviewCount_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000010;
        }
        result.totalStar_ = totalStar_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000020;
        }
        result.tasteStar_ = tasteStar_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000040;
        }
        result.speedStar_ = speedStar_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000080;
        }
        result.serviceStar_ = serviceStar_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000100;
        }
        result.deliveryTime_ = deliveryTime_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000200;
        }
        result.totalReviewCount_ = totalReviewCount_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000400;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00000800;
        }
        result.restaurantId_ = restaurantId_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.failedCode_ = failedCode_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.failedMsg_ = failedMsg_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof ReviewList) {
          return mergeFrom((ReviewList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites each scalar that other has set, appends other's reviews after this builder's
       * own, and merges the unknown fields.
       */
      public Builder mergeFrom(ReviewList other) {
        if (other == ReviewList.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          bitField0_ |= 0x00000001;
          status_ = other.status_;
          onChanged();
        }
        if (reviewsBuilder_ == null) {
          if (!other.reviews_.isEmpty()) {
            // A builder with no reviews of its own shares other's list instead of copying it. It
            // clears the ownership bit, so a later edit copies the list first.
            if (reviews_.isEmpty()) {
              reviews_ = other.reviews_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              // Otherwise the builder makes its own list mutable and appends other's reviews in
              // order.
              ensureReviewsIsMutable();
              reviews_.addAll(other.reviews_);
            }
            onChanged();
          }
        } else {
          if (!other.reviews_.isEmpty()) {
            // An empty field builder is discarded and the list is shared as in plain mode. A new
            // field builder is created only if the library flag forces one.
            if (reviewsBuilder_.isEmpty()) {
              reviewsBuilder_.dispose();
              reviewsBuilder_ = null;
              reviews_ = other.reviews_;
              bitField0_ = (bitField0_ & ~0x00000002);
              reviewsBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getReviewsFieldBuilder() : null;
            } else {
              reviewsBuilder_.addAllMessages(other.reviews_);
            }
          }
        }
        // From here on, the setters set the builder's bits, not other's. For example,
        // other.hasPage reads message bit 0x2, while setPage sets builder bit 0x4.
        if (other.hasPage()) {
          setPage(other.getPage());
        }
        if (other.hasPageSize()) {
          setPageSize(other.getPageSize());
        }
        if (other.hasReviewCount()) {
          setReviewCount(other.getReviewCount());
        }
        if (other.hasTotalStar()) {
          setTotalStar(other.getTotalStar());
        }
        if (other.hasTasteStar()) {
          setTasteStar(other.getTasteStar());
        }
        if (other.hasSpeedStar()) {
          setSpeedStar(other.getSpeedStar());
        }
        if (other.hasServiceStar()) {
          setServiceStar(other.getServiceStar());
        }
        if (other.hasDeliveryTime()) {
          setDeliveryTime(other.getDeliveryTime());
        }
        if (other.hasTotalReviewCount()) {
          setTotalReviewCount(other.getTotalReviewCount());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasRestaurantId()) {
          setRestaurantId(other.getRestaurantId());
        }
        if (other.hasFailedCode()) {
          setFailedCode(other.getFailedCode());
        }
        if (other.hasFailedMsg()) {
          bitField0_ |= 0x00004000;
          failedMsg_ = other.failedMsg_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Follows the same pattern as Review.Builder's stream merge: the partly read message is kept
       * when parsing fails.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ReviewList parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ReviewList) e.getUnfinishedMessage();
          throw e;
        } finally {
          // Keep whatever was read before a parse failure.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      /**
       * Builder mask: 0x1 for status; 0x2 marks that reviews_ is a privately owned mutable list;
       * then 0x4 for page and so on up to 0x4000 for failed_msg.
       */
      private int bitField0_;
      
      // optional string status = 1;
      private Object status_ = "";
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public String getStatus() {
        Object ref = status_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          status_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getStatusBytes() {
        Object ref = status_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          status_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setStatus(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        status_ = value;
        onChanged();
        return this;
      }
      public Builder clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = getDefaultInstance().getStatus();
        onChanged();
        return this;
      }
      public Builder setStatusBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        status_ = value;
        onChanged();
        return this;
      }
      
      // repeated .review_info.Review reviews = 2;
      private java.util.List<Review> reviews_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: the first time the list must change, a shared or immutable list is replaced
       * with a private ArrayList copy, and the ownership bit is set.
       */
      private void ensureReviewsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          reviews_ = new java.util.ArrayList<Review>(reviews_);
          bitField0_ |= 0x00000002;
         }
      }
      
      /**
       * Set once field-builder mode starts. From then on reviews_ is null, and all access to the
       * reviews goes through this field builder.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          Review, Review.Builder, ReviewOrBuilder> reviewsBuilder_;
      
      /**
       * Returns a read-only view of the plain list, so callers cannot get around the ownership
       * bit.
       */
      public java.util.List<Review> getReviewsList() {
        if (reviewsBuilder_ == null) {
          return java.util.Collections.unmodifiableList(reviews_);
        } else {
          return reviewsBuilder_.getMessageList();
        }
      }
      public int getReviewsCount() {
        if (reviewsBuilder_ == null) {
          return reviews_.size();
        } else {
          return reviewsBuilder_.getCount();
        }
      }
      public Review getReviews(int index) {
        if (reviewsBuilder_ == null) {
          return reviews_.get(index);
        } else {
          return reviewsBuilder_.getMessage(index);
        }
      }
      /**
       * Null values are rejected, and an index outside the list throws from the list.
       */
      public Builder setReviews(
          int index, Review value) {
        if (reviewsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureReviewsIsMutable();
          reviews_.set(index, value);
          onChanged();
        } else {
          reviewsBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Builds the given builder immediately, so later changes to builderForValue do not reach the
       * stored review.
       */
      public Builder setReviews(
          int index, Review.Builder builderForValue) {
        if (reviewsBuilder_ == null) {
          ensureReviewsIsMutable();
          reviews_.set(index, builderForValue.build());
          onChanged();
        } else {
          reviewsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addReviews(Review value) {
        if (reviewsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureReviewsIsMutable();
          reviews_.add(value);
          onChanged();
        } else {
          reviewsBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addReviews(
          int index, Review value) {
        if (reviewsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureReviewsIsMutable();
          reviews_.add(index, value);
          onChanged();
        } else {
          reviewsBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addReviews(
          Review.Builder builderForValue) {
        if (reviewsBuilder_ == null) {
          ensureReviewsIsMutable();
          reviews_.add(builderForValue.build());
          onChanged();
        } else {
          reviewsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addReviews(
          int index, Review.Builder builderForValue) {
        if (reviewsBuilder_ == null) {
          ensureReviewsIsMutable();
          reviews_.add(index, builderForValue.build());
          onChanged();
        } else {
          reviewsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Makes the list mutable, then lets the superclass helper append each value.
       */
      public Builder addAllReviews(
          Iterable<? extends Review> values) {
        if (reviewsBuilder_ == null) {
          ensureReviewsIsMutable();
          super.addAll(values, reviews_);
          onChanged();
        } else {
          reviewsBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * In plain mode, drops the list back to the shared empty list and clears the ownership bit.
       */
      public Builder clearReviews() {
        if (reviewsBuilder_ == null) {
          reviews_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          reviewsBuilder_.clear();
        }
        return this;
      }
      public Builder removeReviews(int index) {
        if (reviewsBuilder_ == null) {
          ensureReviewsIsMutable();
          reviews_.remove(index);
          onChanged();
        } else {
          reviewsBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Asking for a nested builder switches to field-builder mode. Edits made to the returned
       * builder show up in this builder's reviews.
       */
      public Review.Builder getReviewsBuilder(
          int index) {
        return getReviewsFieldBuilder().getBuilder(index);
      }
      public ReviewOrBuilder getReviewsOrBuilder(
          int index) {
        if (reviewsBuilder_ == null) {
          return reviews_.get(index);  } else {
          return reviewsBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends ReviewOrBuilder> 
           getReviewsOrBuilderList() {
        if (reviewsBuilder_ != null) {
          return reviewsBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(reviews_);
        }
      }
      /**
       * Appends a new review builder started from the empty default and returns it for editing in
       * place.
       */
      public Review.Builder addReviewsBuilder() {
        return getReviewsFieldBuilder().addBuilder(
            Review.getDefaultInstance());
      }
      public Review.Builder addReviewsBuilder(
          int index) {
        return getReviewsFieldBuilder().addBuilder(
            index, Review.getDefaultInstance());
      }
      public java.util.List<Review.Builder> 
           getReviewsBuilderList() {
        return getReviewsFieldBuilder().getBuilderList();
      }
      /**
       * Creates the field builder on the first call. It is given the current list, whether this
       * builder owns that list, the parent hook for change notices, and the current clean state.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          Review, Review.Builder, ReviewOrBuilder> 
          getReviewsFieldBuilder() {
        if (reviewsBuilder_ == null) {
          reviewsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              Review, Review.Builder, ReviewOrBuilder>(
                  reviews_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          // Nulls the plain list, so no code path reads stale data once the field builder owns the
          // reviews.
          reviews_ = null;
        }
        return reviewsBuilder_;
      }
      
      // optional int32 page = 3;
      private int page_ ;
      public boolean hasPage() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getPage() {
        return page_;
      }
      /**
       * Sets builder bit 0x4, which buildPartial moves to message bit 0x2.
       */
      public Builder setPage(int value) {
        bitField0_ |= 0x00000004;
        page_ = value;
        onChanged();
        return this;
      }
      public Builder clearPage() {
        bitField0_ = (bitField0_ & ~0x00000004);
        page_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 page_size = 4;
      private int pageSize_ ;
      public boolean hasPageSize() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getPageSize() {
        return pageSize_;
      }
      public Builder setPageSize(int value) {
        bitField0_ |= 0x00000008;
        pageSize_ = value;
        onChanged();
        return this;
      }
      public Builder clearPageSize() {
        bitField0_ = (bitField0_ & ~0x00000008);
        pageSize_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 review_count = 5;
      private int reviewCount_ ;
      public boolean hasReviewCount() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getReviewCount() {
        return reviewCount_;
      }
      /**
       * Stores the number as given. It is not checked against the length of the reviews list.
       */
      public Builder setReviewCount(int value) {
        bitField0_ |= 0x00000010;
        reviewCount_ = value;
        onChanged();
        return this;
      }
      public Builder clearReviewCount() {
        bitField0_ = (bitField0_ & ~0x00000010);
        reviewCount_ = 0;
        onChanged();
        return this;
      }
      
      // optional float total_star = 6;
      private float totalStar_ ;
      public boolean hasTotalStar() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public float getTotalStar() {
        return totalStar_;
      }
      public Builder setTotalStar(float value) {
        bitField0_ |= 0x00000020;
        totalStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearTotalStar() {
        bitField0_ = (bitField0_ & ~0x00000020);
        totalStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional float taste_star = 7;
      private float tasteStar_ ;
      public boolean hasTasteStar() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public float getTasteStar() {
        return tasteStar_;
      }
      public Builder setTasteStar(float value) {
        bitField0_ |= 0x00000040;
        tasteStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearTasteStar() {
        bitField0_ = (bitField0_ & ~0x00000040);
        tasteStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional float speed_star = 8;
      private float speedStar_ ;
      public boolean hasSpeedStar() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public float getSpeedStar() {
        return speedStar_;
      }
      public Builder setSpeedStar(float value) {
        bitField0_ |= 0x00000080;
        speedStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearSpeedStar() {
        bitField0_ = (bitField0_ & ~0x00000080);
        speedStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional float service_star = 9;
      private float serviceStar_ ;
      public boolean hasServiceStar() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public float getServiceStar() {
        return serviceStar_;
      }
      public Builder setServiceStar(float value) {
        bitField0_ |= 0x00000100;
        serviceStar_ = value;
        onChanged();
        return this;
      }
      public Builder clearServiceStar() {
        bitField0_ = (bitField0_ & ~0x00000100);
        serviceStar_ = 0F;
        onChanged();
        return this;
      }
      
      // optional int32 delivery_time = 10;
      private int deliveryTime_ ;
      public boolean hasDeliveryTime() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public int getDeliveryTime() {
        return deliveryTime_;
      }
      public Builder setDeliveryTime(int value) {
        bitField0_ |= 0x00000200;
        deliveryTime_ = value;
        onChanged();
        return this;
      }
      public Builder clearDeliveryTime() {
        bitField0_ = (bitField0_ & ~0x00000200);
        deliveryTime_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 total_review_count = 11;
      private int totalReviewCount_ ;
      public boolean hasTotalReviewCount() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public int getTotalReviewCount() {
        return totalReviewCount_;
      }
      /**
       * Stored independently of review_count and of the reviews list; no consistency check is
       * made.
       */
      public Builder setTotalReviewCount(int value) {
        bitField0_ |= 0x00000400;
        totalReviewCount_ = value;
        onChanged();
        return this;
      }
      public Builder clearTotalReviewCount() {
        bitField0_ = (bitField0_ & ~0x00000400);
        totalReviewCount_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 type = 12;
      private int type_ ;
      public boolean hasType() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public int getType() {
        return type_;
      }
      /**
       * Accepts any int32. Nothing in this class gives meaning to particular values.
       */
      public Builder setType(int value) {
        bitField0_ |= 0x00000800;
        type_ = value;
        onChanged();
        return this;
      }
      public Builder clearType() {
        bitField0_ = (bitField0_ & ~0x00000800);
        type_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 restaurant_id = 13;
      private int restaurantId_ ;
      public boolean hasRestaurantId() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public int getRestaurantId() {
        return restaurantId_;
      }
      public Builder setRestaurantId(int value) {
        bitField0_ |= 0x00001000;
        restaurantId_ = value;
        onChanged();
        return this;
      }
      public Builder clearRestaurantId() {
        bitField0_ = (bitField0_ & ~0x00001000);
        restaurantId_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 failed_code = 100;
      private int failedCode_ ;
      public boolean hasFailedCode() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public int getFailedCode() {
        return failedCode_;
      }
      public Builder setFailedCode(int value) {
        bitField0_ |= 0x00002000;
        failedCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearFailedCode() {
        bitField0_ = (bitField0_ & ~0x00002000);
        failedCode_ = 0;
        onChanged();
        return this;
      }
      
      // optional string failed_msg = 101;
      private Object failedMsg_ = "";
      public boolean hasFailedMsg() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public String getFailedMsg() {
        Object ref = failedMsg_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          failedMsg_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getFailedMsgBytes() {
        Object ref = failedMsg_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          failedMsg_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Throws on null. Otherwise the String is marked present under builder bit 0x4000, which
       * becomes message bit 0x2000.
       */
      public Builder setFailedMsg(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        failedMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearFailedMsg() {
        bitField0_ = (bitField0_ & ~0x00004000);
        failedMsg_ = getDefaultInstance().getFailedMsg();
        onChanged();
        return this;
      }
      public Builder setFailedMsgBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        failedMsg_ = value;
        onChanged();
        return this;
      }
    }
    
    static {
      // Default ReviewList: all defaults, no presence bits set, and an empty reviews list.
      defaultInstance = new ReviewList(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Filled in by the assigner in the static block below. Each message class and its Builder read
   * these fields through getDescriptor and internalGetFieldAccessorTable.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_review_info_Review_descriptor;
  private static 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_review_info_Review_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_review_info_ReviewList_descriptor;
  private static 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_review_info_ReviewList_fieldAccessorTable;
  
  /**
   * Returns the file descriptor built in the static block.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor for both message types, split into string pieces that are joined
    // before parsing. It must match the field numbers and types that the classes above read and
    // write.
    String[] descriptorData = {
      "\n\021review_info.proto\022\013review_info\"\313\002\n\006Rev" +
      "iew\022\016\n\006status\030\001 \001(\t\022\022\n\ntotal_star\030\002 \001(\002\022" +
      "\022\n\ntaste_star\030\003 \001(\002\022\022\n\nspeed_star\030\004 \001(\002\022" +
      "\024\n\014service_star\030\005 \001(\002\022\025\n\rdelivery_time\030\006" +
      " \001(\005\022\023\n\013review_text\030\007 \001(\t\022\021\n\treview_at\030" +
      "\010 \001(\t\022\033\n\023restaurant_feedback\030\t \001(\t\022\036\n\026re" +
      "staurant_feedback_at\030\n \001(\t\022\020\n\010username\030" +
      "\013 \001(\t\022\025\n\rrestaurant_id\030\014 \001(\005\022\021\n\timage_ur" +
      "l\030\r \001(\t\022\023\n\013failed_code\030d \001(\005\022\022\n\nfailed_" +
      "msg\030e \001(\t\"\314\002\n\nReviewList\022\016\n\006status\030\001 \001(\t" +
      "\022$\n\007reviews\030\002 \003(\0132\023.review_info.Review\022\014",
      "\n\004page\030\003 \001(\005\022\021\n\tpage_size\030\004 \001(\005\022\024\n\freview" +
      "_count\030\005 \001(\005\022\022\n\ntotal_star\030\006 \001(\002\022\022\n\ntast" +
      "e_star\030\007 \001(\002\022\022\n\nspeed_star\030\010 \001(\002\022\024\n\014serv" +
      "ice_star\030\t \001(\002\022\025\n\rdelivery_time\030\n \001(\005\022\032" +
      "\n\022total_review_count\030\013 \001(\005\022\014\n\004type\030\014 \001(\005" +
      "\022\025\n\rrestaurant_id\030\r \001(\005\022\023\n\013failed_code\030d" +
      " \001(\005\022\022\n\nfailed_msg\030e \001(\tB7\n#com.delivery" +
      "herochina.android.protoB\020ReviewInfoProto" +
      "s"
    };
    // Callback the library runs once the descriptor has been parsed; it stores the results in the
    // static fields.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Index 0 is the first message type in the descriptor, which the accessor table below
          // binds to Review's fields.
          internal_static_review_info_Review_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names are camel-case accessor stems listed in field order. Reflection looks up the
          // has, get and set methods on Review and its Builder by these names, so each name must
          // match those methods.
          internal_static_review_info_Review_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_review_info_Review_descriptor,
              new String[] { "Status", "TotalStar", "TasteStar", "SpeedStar", "ServiceStar", "DeliveryTime", "ReviewText", "ReviewAt", "RestaurantFeedback", "RestaurantFeedbackAt", "Username", "RestaurantId", "ImageUrl", "FailedCode", "FailedMsg", });
          internal_static_review_info_ReviewList_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_review_info_ReviewList_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_review_info_ReviewList_descriptor,
              new String[] { "Status", "Reviews", "Page", "PageSize", "ReviewCount", "TotalStar", "TasteStar", "SpeedStar", "ServiceStar", "DeliveryTime", "TotalReviewCount", "Type", "RestaurantId", "FailedCode", "FailedMsg", });
          // Returning null tells the library that no extension registry is needed, since no
          // extensions are declared.
          return null;
        }
      };
    // Parses descriptorData with no dependency files, then calls the assigner.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
