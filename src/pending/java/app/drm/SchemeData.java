package app.drm;

import common.UuidConstants;

import hashing.HashHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

import util.AndroidUtil;

/** Scheme specific data for one or more DRM schemes. */
public final class SchemeData implements Comparator, Parcelable
{

	/**
	 * Sorted by compare in the varargs constructor. The Parcel constructor keeps the order in
	 * which writeToParcel wrote them.
	 */
	public final SchemeInit[] schemeInits;

	public final String name;

	public SchemeData withName(String name)
	{
		if (AndroidUtil.areEqual(this.name, name))
		{
			return this;
		}
		// Passes the already sorted array without cloning, so both instances share it.
		return new SchemeData(name, false, schemeInits);
	}

	/** The scheme init data. */
	public static final class SchemeInit implements Parcelable
	{
		/** UUID of the scheme. */
		public final UUID uuid;

		public final String name;

		/** The mime type of the {@link #data}. */
		public final String mimeType;

		/** Scheme initialization data. May be null. */
		public final byte[] data;

		// Lazily initialized hashcode.
		public int cachedHash;

		/**
		 * @param uuid              The {@link UUID} of the DRM scheme.
		 * @param name              An optional name for the DRM scheme.
		 * @param mimeType          The mimeType of the initialization {@code data}.
		 * @param data              The scheme-specific initialization data.
		 */
		public SchemeInit(UUID uuid, String name, String mimeType, byte[] data)
		{
			this.uuid = Objects.requireNonNull(uuid);
			this.name = name;
			this.mimeType = Objects.requireNonNull(mimeType);
			this.data = data;
		}

		@Override
		public final boolean equals(Object obj)
		{
			if (!(obj instanceof SchemeInit))
			{
				return false;
			}
			if (obj == this)
			{
				return true;
			}
			SchemeInit that = (SchemeInit) obj;
			return AndroidUtil.areEqual(this.name, that.name) &&
								   AndroidUtil.areEqual(this.mimeType, that.mimeType) &&
								   AndroidUtil.areEqual(this.uuid, that.uuid) &&
								   Arrays.equals(this.data, that.data);
		}

		@Override
		public final int hashCode()
		{
			// A hash that works out to 0 is never cached and is recomputed on every call.
			if (cachedHash == 0)
			{
				int result = uuid.hashCode() * 31;
				result = HashHelper.hashWith((result + (name != null ? name.hashCode() : 0)) * 31, 31, mimeType);
				cachedHash = Arrays.hashCode(data) + result;
			}
			return cachedHash;
		}

		@Override
		public final int describeContents()
		{
			return 0;
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags)
		{
			// The field order must match the Parcel constructor: high UUID bits, low bits, name,
			// mimeType, data.
			dest.writeLong(uuid.getMostSignificantBits());
			dest.writeLong(uuid.getLeastSignificantBits());
			dest.writeString(name);
			dest.writeString(mimeType);
			dest.writeByteArray(data);
		}

		public static final Parcelable.Creator<SchemeInit> CREATOR = new Parcelable.Creator<SchemeInit>()
		{
			@Override
			public final SchemeInit createFromParcel(Parcel in)
			{
				return new SchemeInit(in);
			}

			@Override
			public final SchemeInit[] newArray(int size)
			{
				return new SchemeInit[size];
			}
		};

		public SchemeInit(Parcel in)
		{
			// Java evaluates arguments left to right, so the first readLong gives the most
			// significant bits.
			uuid = new UUID(in.readLong(), in.readLong());
			name = in.readString();
			String readMimeType = in.readString();
			int sdkInt = AndroidUtil.SDK_INT;
			mimeType = readMimeType;
			data = in.createByteArray();
		}
	}

	/**
	 * @param name  An optional name.
	 * @param clone Whether to clone {@code schemeInits} before storing it locally.
	 * @param schemeInits The available scheme initialization info.
	 */
	public SchemeData(String name, boolean clone, SchemeInit... schemeInits)
	{
		this.name = name;
		// Without clone, the caller's array is sorted in place and shared with this instance.
		if (clone)
		{
			schemeInits = schemeInits.clone();
		}
		this.schemeInits = schemeInits;
		int length = schemeInits.length;
		// Sorting puts entries with the UuidConstants.UNIVERSAL_UUID uuid last. It's also required by
		// the equals and hashCode implementations.
		Arrays.sort(this.schemeInits, this);
	}

	@Override
	public final int compare(Object entry1, Object entry2)
	{
		SchemeInit arr1 = (SchemeInit) entry1;
		SchemeInit arr2 = (SchemeInit) entry2;
		UUID universal = UuidConstants.UNIVERSAL_UUID;
		// When the first entry has UNIVERSAL_UUID, it compares greater unless the second entry has
		// it too.
		if (universal.equals(arr1.uuid))
		{
			return universal.equals(arr2.uuid) ? 0 : 1;
		}
		return arr1.uuid.compareTo(arr2.uuid);
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj != null && getClass() == obj.getClass())
		{
			SchemeData other = (SchemeData) obj;
			// Arrays.equals depends on order, so this only works because both arrays were sorted
			// the same way.
			return AndroidUtil.areEqual(name, other.name) && Arrays.equals(schemeInits, other.schemeInits);
		}

		return false;
	}

	// Lazily initialized hashcode.
	public int cachedHash;

	@Override
	public final int hashCode()
	{
		// As in SchemeInit, a hash that works out to 0 is recomputed on every call.
		if (cachedHash == 0)
		{
			int result = name == null ? 0 : name.hashCode();
			result = 31 * result + Arrays.hashCode(schemeInits);
			cachedHash = result;
		}
		return cachedHash;
	}

	// Parcelable implementation.

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		// Writes name first, then the array, which is the order the Parcel constructor reads them.
		dest.writeString(name);
		dest.writeTypedArray(schemeInits, 0);
	}

	public static final Parcelable.Creator<SchemeData> CREATOR = new Parcelable.Creator<SchemeData>()
	{
		@Override
		public final SchemeData createFromParcel(Parcel in)
		{
			return new SchemeData(in);
		}

		@Override
		public final SchemeData[] newArray(int size)
		{
			return new SchemeData[size];
		}
	};

	public SchemeData(Parcel in)
	{
		name = in.readString();
		SchemeInit[] createTypedArray = in.createTypedArray(SchemeInit.CREATOR);
		int sdkInt = AndroidUtil.SDK_INT;
		schemeInits = createTypedArray;
		int length = schemeInits.length;
	}

	public SchemeData()
	{
		throw null;
	}

}
